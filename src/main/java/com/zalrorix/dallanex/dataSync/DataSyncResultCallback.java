/*
 * Handles the result of a PayEntity request. It clears AppState.isLoginShown, which
 * DataSyncYesAction sets, and checks for updates through SettingDialogHelper.
 */
package com.zalrorix.dallanex.dataSync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.ui.setting.SettingDialogHelper;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

final class DataSyncResultCallback implements ResultCallback {
	final DataSyncActivity activity;
	DataSyncResultCallback(DataSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResult(ResultBase result) {
			// A null result or one of another type only clears isLoginShown; no dialog is shown.
			if (result != null && result instanceof PayEntity) {
				PayEntity s = (PayEntity) result;
				if (s != null) {
					AppState.isLoginShown = false;
					boolean[] checkParamResult;
					// The helper reports to the activity's alertListener. checkUpdates returns
					// flags, of which only index 1 is read here.
					SettingDialogHelper updateChecker = new SettingDialogHelper(activity.context, (byte) 0);
					updateChecker.setConfirmListener(activity.alertListener);
					checkParamResult = updateChecker.checkUpdates(s, false);
					// An empty title falls back to the installed version name, so checkVersion
					// always receives a non-empty string when a version name exists.
					String newVersion = s.getTitle();
					if (newVersion.length() <= 0) {
						newVersion = SystemIdentifier.getVersionName();
					}
					// The update starts only when flag 1 is true and checkVersion accepts the
					// version. Either failure sets isLoggedIn to false and shows the
					// safe_major_version message with a confirm button wired to confirmListener.
					if (checkParamResult[1]) {
						if (newVersion.length() <= 0) {
							newVersion = SystemIdentifier.getVersionName();
						}
						if (DataSyncActivity.checkVersion(newVersion)) {
							try {
								updateChecker.startUpdate(activity.settingListener);
								// isLoggedIn becomes true only if startUpdate returns without
								// throwing; a thrown exception is logged and leaves the flag as it
								// was.
								AppState.isLoggedIn = true;
							} catch (Exception ex) {
								LogWriter.printLog(Log.WARN, "DataSyncActivity", ex.toString());
								ex.printStackTrace();
							}
						} else {
							AppState.isLoggedIn = false;
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setMessage(activity
									.getString(R.string.safe_major_version));
							DialogInterface.OnClickListener rl = activity.confirmListener;
							builder.setPositiveButton(
									activity.getString(R.string.confirm), rl);
							builder.show();
						}

					} else {
						AppState.isLoggedIn = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(activity
								.getString(R.string.safe_major_version));
						DialogInterface.OnClickListener rl = activity.confirmListener;
						builder.setPositiveButton(
								activity.getString(R.string.confirm), rl);
						builder.show();

					}

				}
			} else {
				AppState.isLoginShown = false;
			}
		
	}

}
