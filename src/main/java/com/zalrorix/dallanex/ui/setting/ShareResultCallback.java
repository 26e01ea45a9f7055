/*
 * Receives a share request result and clears the busy flag before anything else, so a new share
 * can start whatever the outcome. The text of a ShareResult picks the reaction. "yes" shows a
 * success dialog whose OK button runs the activity's shareCallback. "no" closes the keyboard and
 * opens the URL carried in the result. Any other non-empty value shows a failure dialog.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.ShareResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.AndroidUtil;

final class ShareResultCallback implements ResultCallback {

	final ShareDallaNexActivity activity;

	ShareResultCallback(ShareDallaNexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		// Cleared even when the result is not a ShareResult, which is otherwise ignored.
		AppState.shareInProgress = false;
		if (result instanceof ShareResult) {
			final ShareResult shareResult = (ShareResult) result;
			String sharedResult = shareResult.getResult();
			// A null or empty result text leads to ProgressDialogHelper.showDialog instead of a
			// message dialog.
			if ((sharedResult != null) && !sharedResult.equals("")) {
				if (sharedResult.equals("yes")) {
					AlertDialog.Builder alertdialog = new AlertDialog.Builder(
							activity);
					alertdialog.setMessage(activity
							.getString(R.string.lite_uid_share_success));
					alertdialog.setPositiveButton(
							activity.getString(R.string.lite_uid_ok),
							activity.shareCallback);
					alertdialog.show();
				} else if(sharedResult.equals("no")){
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
					// The soft keyboard tied to the editor's window is closed before the result
					// URL opens.
					imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
					AndroidUtil.openUrl(activity, shareResult.getUrl());
				}else{
					AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
					alertdialog.setMessage(activity.getString(R.string.lite_uid_share_failed));
					// A null listener means OK only dismisses the dialog.
					alertdialog.setPositiveButton(activity.getString(R.string.lite_uid_ok), null);
					alertdialog.show();
				}
			} else {
				ProgressDialogHelper.showDialog(activity);
			}
		}
	}
}
