/*
 * Handles the confirm button of the exit dialog. It records the click for data collection under
 * the service page and module, then tears down app-wide state before exiting. The teardown stops
 * the update banner notifier, cancels a fixed notification, destroys the application's map manager
 * and finally exits through the activity stack.
 */
package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.AppUpdateReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.activity.ActivityStack;

/**
 * 退出对话框处理
 * 
 */
final class ExitDialogHandler extends DataCollectDialogClickListener {
	
	private final BankServiceActivity activity;

	ExitDialogHandler(BankServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public final String getContent(ContentBuilder builder) {
		// Adds the dialog's label under the "diag" key to the collected content.
		builder.appendContent("diag", "退出银信宝");
		return builder.toString();
	}

	@Override
	public final void onDialogClicked(DialogInterface dialog, int whichButton) {
		try {
			if (AppUpdateReceiver.bannerNotifier != null) {
				AppUpdateReceiver.bannerNotifier.stop();
			}
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(333333);

			DallaNexApplication application = (DallaNexApplication) activity
					.getApplication();
			if (application.mapManager != null) {
				application.mapManager.destroy();
				// Clearing the field after destroy means a later check sees no manager and does
				// not destroy it a second time.
				application.mapManager = null;
			}
			ActivityStack.exitApp(activity);
		} catch (Exception e) {
			// Any failure during teardown is logged and reported, and then only this activity is
			// finished instead of the whole app.
			LogWriter.logWithReport(activity.context, Log.ERROR,
					"BankServiceActivity",
					StackTraces.stackTraceToString(e), false);
			activity.finish();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SERVICE;
	}

}
