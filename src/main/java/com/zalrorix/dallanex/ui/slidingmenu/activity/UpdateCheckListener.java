/*
 * Callback for the update check. A PayEntity result is read as update info: its flags go into
 * SlidingActivity.visibilityFlags and AppState, and the user is then told of a new version by an
 * automatic notifyUpdate, an update notification or a download dialog, depending on the "app_cfg"
 * preferences, network type, storage and remind state. Any other result only clears
 * AppState.isBackgroundTask and isAutoLogin, and nothing at all is done while
 * AppState.isLoginShown is true. The dialog buttons receive this listener as parent through
 * DownloadClickListener, ExitConfirmClickListener and SdCardClickListener.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.setting.SettingDialogHelper;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

final class UpdateCheckListener implements ResultCallback {
	final SlidingActivity activity;

	UpdateCheckListener(SlidingActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		// Cleared before the login check, so even the early return leaves auto-login off.
		AppState.isAutoLogin=false;
		if (true == AppState.isLoginShown) {
			return;
		}
		if (result != null && (result instanceof PayEntity)) {
			PayEntity resultObj=(PayEntity) result;
			if(resultObj!=null){
				this.activity.settingFragment = new SettingDialogHelper(
						activity);
				// checkUpdates fills the shared flags: index 0 drives isSlidingVisible and the
				// update branch, index 1 drives isLoggedIn and the dialog conditions.
				SlidingActivity.visibilityFlags = this.activity.settingFragment.checkUpdates(resultObj, true);
				// The route code becomes expectedMd5, which DownloadClickListener passes to
				// canUpdateFromApk and which is compared with the stored "noti_appversion".
				this.activity.expectedMd5=resultObj.getRouteCode();
				String version = resultObj.getTitle();
				// An empty title falls back to the installed version name.
				if (version.length() <= 0) {
					version = SystemIdentifier.getVersionName();
				}
				AppState.isLoggedIn = SlidingActivity.visibilityFlags[1];
				AppState.isSlidingVisible=SlidingActivity.visibilityFlags[0];
				if (SlidingActivity.visibilityFlags[0]) {
					SlidingActivity.refreshNewMessageTip(this.activity);
					this.activity.leftFragment.refreshNewMessageFlag();
				} 
				String tip = resultObj
						.getSubtitle();
				tip.length();
				// Subtitle parts separated by '*' become lines, e.g. "Fix*Speed" becomes "Fix", a
				// newline, then "Speed", with no trailing newline.
				String[] tips = resultObj.getSubtitle()
						.split("\\*");
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < tips.length; i++) {
					if (i != tips.length - 1)
						b.append(tips[i] + "\n");
					else
						b.append(tips[i]);
				}
				tip=b.toString();
				if (SlidingActivity.visibilityFlags[0]) {
					// The bank name field carries the download URL that DownloadClickListener
					// reads later.
					AppState.downloadUrl = resultObj.getBankName();
					SharedPreferences sp=this.activity.getSharedPreferences("app_cfg",
							Context.MODE_PRIVATE);
					boolean isAutoUpdate=sp.getBoolean("download_app_auto", true);
					SharedPreferences.Editor editor = sp.edit();
					// The automatic path needs download_app_auto (default true), network type "0"
					// and mounted external storage; failing any of these, the manual path below
					// runs.
					if(isAutoUpdate && SystemIdentifier.getNetworkType().equals("0") && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
						// Notifies when this version is not yet recorded or reminders are not set
						// to "n", and only while AppState.slidingActive is false;
						// have_newversion_app is written false only in that case.
						if((!sp.getString("noti_appversion", "").equals(this.activity.expectedMd5)||!sp.getString(AppState.updateRemindKey, "").equals("n"))){							
							if (!AppState.slidingActive) {
								SlidingActivity.utilHelper.notifyUpdate(tip, this.activity.expectedMd5, version);
								editor
								.putBoolean("have_newversion_app", false);
						editor.commit();
							}
						}
					}else{//不能自动下载
						activity.getResources().getDrawable(
								R.drawable.navigation_update);
						// The manual path always records have_newversion_app as true.
						editor
								.putBoolean("have_newversion_app", true);
						editor.commit();
						// First sighting of this version: notify, then record its key in the
						// activity's prefs.
						if (!sp.getString("noti_appversion", "").equals(this.activity.expectedMd5)) {
							SlidingActivity.showUpdateNotification(this.activity, tip, version, this.activity.expectedMd5);
							SharedPreferences.Editor prefsEditor=this.activity.prefs.edit();
							prefsEditor.putString("noti_appversion", this.activity.expectedMd5);
							prefsEditor.commit();
						} else if (!sp.getString(
								AppState.updateRemindKey,
								"").equals("")) {
							String remind = sp
									.getString(
											AppState.updateRemindKey,
											"");
							// A remind value other than "y" while not locked: after a return from
							// background, notify once and clear isfromback; otherwise close the
							// activity's open dialog and, when logged in and isNewerVersion
							// returns false, show a download dialog that cannot be cancelled.
							if (!remind.equals("y")
									&& true != AppState.isLocked) {
								if (true == sp.getBoolean(
										"isfromback", false)) {
									SlidingActivity.showUpdateNotification(this.activity, tip, version, this.activity.expectedMd5);
									SharedPreferences.Editor prefsEditor = sp.edit();
									prefsEditor.putBoolean("isfromback",
											false);
									prefsEditor.commit();
								} else {										
										if(this.activity.dialog != null && this.activity.dialog.isShowing()) {
											this.activity.dialog.dismiss();
										}									
										if (!AppState.isLoginShown
												&& SlidingActivity.visibilityFlags[1]) {
											if (0 >= version
													.length()) {
												version = SystemIdentifier
														.getVersionName();
											}
											if (!SlidingActivity.isNewerVersion(
													version)) {
												AlertDialog.Builder downloadDialogBuilder = new AlertDialog.Builder(
														this.activity);
												downloadDialogBuilder
														.setMessage(this.activity
																.getString(R.string.user_center_new_update_dialog_content));
												downloadDialogBuilder
														.setCancelable(false);
												downloadDialogBuilder
														.setPositiveButton(
																this.activity.getString(R.string.bind_card_dialog_confirm_button),
																new DownloadClickListener(this));
												downloadDialogBuilder
														.setNegativeButton(
																this.activity.getString(R.string.bind_card_dialog_cancel_button),
																new ExitConfirmClickListener(this));
												// A failing show is logged as a warning and printed
												// instead of propagating out of the callback.
												try{
													downloadDialogBuilder.show();
												}	catch(Exception e){
													LogWriter.printLog(Log.WARN,
												"SlidingActivity", e.toString());
													e.printStackTrace();
												}
											}
										}
								}
							} else
								SlidingActivity.showUpdateNotification(this.activity, tip, version, this.activity.expectedMd5);
						} else {
							// An empty remind value also leads to the notification.
							SlidingActivity.showUpdateNotification(this.activity, tip, version, this.activity.expectedMd5);
						}
					}
				} else if (SlidingActivity.visibilityFlags[1]) {
					// Reached when flag 0 is off but flag 1 is on; as above, an empty title falls
					// back to the installed version name.
					if (0 >= version.length()) {
						version = SystemIdentifier.getVersionName();
					}
					if (!SlidingActivity.isNewerVersion(version)) {
						AlertDialog.Builder sdCardDialogBuilder = new AlertDialog.Builder(
								AppState.currentActivity);
						sdCardDialogBuilder.setMessage(this.activity
								.getString(R.string.user_center_new_update_dialog_content));
						sdCardDialogBuilder
						.setPositiveButton(
								this.activity
										.getString(R.string.bind_card_dialog_confirm_button),
								new SdCardClickListener(this));
						// The cancel button has no listener, so it only closes the dialog built on
						// AppState.currentActivity.
						sdCardDialogBuilder
								.setNegativeButton(
										this.activity
												.getString(R.string.bind_card_dialog_cancel_button),
										null);
						try{
							sdCardDialogBuilder.show();
						}	catch(Exception e){
							LogWriter.printLog(Log.WARN,
						"SlidingActivity", e.toString());
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// Non-update results end the background-task and auto-login states.
			if (AppState.isBackgroundTask) {
				AppState.isBackgroundTask = false;
			}
			if (AppState.isAutoLogin) {
				AppState.isAutoLogin = false;
			}
		}
	}

}
