/*
 * Positive button of the exit dialog on the surround promotion page. A click cancels the banner
 * notifier if there is one, destroys and drops the application's mapManager, cancels notification
 * 333333, and exits through ActivityStack.exitApp. Data collection records it as a dialog yes with
 * a fixed content string.
 */
package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.activity.ActivityStack;

final class SurroundPromoteExitAction extends DataCollectDialogClickListener {

	final SurroundPromoteActivity activity;

	SurroundPromoteExitAction(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SURROUND_PRO_DEBUG;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public String getContent(ContentBuilder argBuilder) {
		argBuilder.appendContent("diag", "退出银信宝");
		return argBuilder.toString();
	}

	@Override
	public void onDialogClicked(DialogInterface argDialog, int argWhich) {
		// Any exception in these steps is logged with a report and only this activity is finished,
		// so the steps after the failing one are skipped.
		try {
			if (AppUpdateReceiver.bannerNotifier != null) {
				AppUpdateReceiver.bannerNotifier.cancel();
			}
			final DallaNexApplication application = (DallaNexApplication) activity.getApplication();
			if (application.mapManager != null) {
				application.mapManager.destroy();
				// Clearing the field after destroy means a later exit finds it null and does not
				// destroy it again.
				application.mapManager = null;
			}
			final NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(333333);
			ActivityStack.exitApp(activity);
		} catch (final Exception e) {
			LogWriter.logWithReport(activity, Log.ERROR, activity.TAG, StackTraces.stackTraceToString(e), false);
			activity.finish();
		}
	}
}
