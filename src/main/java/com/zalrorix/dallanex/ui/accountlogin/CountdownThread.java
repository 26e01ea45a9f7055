/*
 * Counts down on a background thread using the static seconds counter on DallanexRegActivity. It
 * posts one tick message per second to the activity's handler and a finish message once the
 * counter reaches zero.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.os.Message;

final class CountdownThread extends Thread {
	final DallanexPhoneRegActivity activity;
    CountdownThread(DallanexPhoneRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void run() {
		// A counter at or below zero starts a fresh run of 59 ticks, while a positive value
		// continues a run that stopped early.
		if (DallanexRegActivity.countdownSeconds <= 0)
			DallanexRegActivity.countdownSeconds = 59;
		// Stops as soon as the activity is no longer resumed and keeps the counter as it is; for
		// example, a pause at 30 makes a later thread resume from 30.
		while (DallanexRegActivity.countdownSeconds > 0 && activity.isResumed) {
			Message msg = Message.obtain();
			msg.what = 100;
			msg.arg1 = DallanexRegActivity.countdownSeconds;
			activity.countdownHandler.sendMessage(msg);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DallanexRegActivity.countdownSeconds--;
		}
		// The finish message is sent only after counting down to zero, not after an early stop.
		if (DallanexRegActivity.countdownSeconds <= 0) {
			Message msg = Message.obtain();
			msg.what = 101;
			activity.countdownHandler.sendMessage(msg);
		}
	}
}
