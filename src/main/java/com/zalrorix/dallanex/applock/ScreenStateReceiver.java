/*
 * On screen-off, raises AppLockManager.forceLock and, when the "pwdswitchon" preference is on and
 * the context is in an excluded activity, records an active time; on screen-on, clears forceLock
 * again.
 */
package com.zalrorix.dallanex.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.PreferencesManager;

final class ScreenStateReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			AppLockManager.forceLock = true;
			// The preference defaults to false, so an unset switch skips the active-time update.
			if (PreferencesManager.getBoolean("pwdswitchon", false) && AppLockManager.isInExcludedActivity(context)) {
				AppLockManager.setActiveTime(context,true);
			}
		}
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			AppLockManager.forceLock = false;
		}
	}

}
