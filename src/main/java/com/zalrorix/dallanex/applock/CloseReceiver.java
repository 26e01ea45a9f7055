/*
 * Receiver that AppLockActivity registers for its close action. On receipt it finishes that
 * activity and asks ActivityStack to exit the app; if that fails, it still finishes the activity
 * and logs the error.
 */
package com.zalrorix.dallanex.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.activity.ActivityStack;

/**
 * 收到关闭广播时结束程序锁界面并退出程序
 */
final class CloseReceiver extends BroadcastReceiver {

	final AppLockActivity owner;

	CloseReceiver(AppLockActivity app) {
		owner = app;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		LogWriter.printLog(Log.INFO, "hcl", "receive close11");
		// Intents with no action or a different action are ignored.
		if (null != intent.getAction()
				&& intent.getAction().equals("close activity")) {
			LogWriter.printLog(Log.INFO, "hcl", "receive close");
			try {
				owner.finish();
				ActivityStack.exitApp(owner);
			} catch (Exception e) {
				e.printStackTrace();
				owner.finish();
				LogWriter.logWithReport(owner, Log.ERROR,
						AppLockActivity.class.getSimpleName(),
						StackTraces.stackTraceToString(e), false);
			}
		}
	}
}
