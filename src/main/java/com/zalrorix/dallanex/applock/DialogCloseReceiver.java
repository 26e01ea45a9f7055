/*
 * Dismisses the owning app lock dialog when a broadcast with action "close activity" arrives, and
 * logs and reports any exception the dismissal throws.
 */
package com.zalrorix.dallanex.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class DialogCloseReceiver extends BroadcastReceiver {

	DialogCloseReceiver(AppLockDialog appLockDialog) {
		owner = appLockDialog;
	}

	final AppLockDialog owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
		LogWriter.printLog(Log.INFO, "hcl", "receive close11");
		// Broadcasts with a null or other action are only logged.
		if ((intent.getAction() != null) && intent.getAction().equals("close activity")) {
			LogWriter.printLog(Log.INFO, "hcl", "receive close");
			try {
				owner.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				// Dismissal is retried once, and a second exception here escapes onReceive.
				owner.dismiss();
				LogWriter.logWithReport(context, Log.ERROR, "AppLockActivity",
						StackTraces.stackTraceToString(e), false);
			}
		}
	}
}
