/*
 * Positive-button handler for AppLockActivity's exit dialog. It stops the banner notifier, cancels
 * a fixed notification and tears down the application's map manager. It then broadcasts the close
 * action, which CloseReceiver turns into finishing the lock screen and exiting. The getters supply
 * module, page, element and content values for the data-collection base class.
 */
package com.zalrorix.dallanex.applock;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

/**
 * 退出对话框确认按钮的监听
 */
final class ExitDialogListener extends DataCollectDialogClickListener {

	final AppLockActivity owner;

	ExitDialogListener(AppLockActivity app) {
		owner = app;
	}

	@Override
	public final void onDialogClicked(DialogInterface dialog, int which) {
		try {
			if (null != AppUpdateReceiver.bannerNotifier) {
				AppUpdateReceiver.bannerNotifier.stop();
			}

			NotificationManager nm = (NotificationManager) owner
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(333333);

			DallaNexApplication app = (DallaNexApplication) owner.getApplication();
			// A nested try, so a failure in the map manager is only logged and the close broadcast
			// is still sent.
			try {
				if (app.mapManager != null) {
					app.mapManager.destroy();
					// Set to null so later checks find no manager.
					app.mapManager = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter.logWithReport(owner, Log.ERROR,
						AppLockActivity.class.getSimpleName(),
						StackTraces.stackTraceToString(e), false);
			}

			// The same action string CloseReceiver checks; sendBroadcast is asynchronous, so the
			// activity closes only when the receiver runs.
			Intent intent = new Intent("close activity");
			owner.sendBroadcast(intent);
		} catch (Exception e) {
			// If anything above fails, the activity is finished directly instead of waiting for
			// the receiver.
			owner.finish();
			LogWriter.logWithReport(owner, Log.ERROR,
					AppLockActivity.class.getSimpleName(),
					StackTraces.stackTraceToString(e), false);
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_YXB;
	}

	@Override
	public final String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public final String getContent(ContentBuilder contentBuilder) {
		contentBuilder.appendContent("diag", "退出银信宝");
		return contentBuilder.toString();
	}
}
