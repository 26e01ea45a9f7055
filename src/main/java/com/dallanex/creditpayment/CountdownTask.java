/*
 * Runs on a background thread and sends one message per second, counting from the shared
 * countdownSeconds down to 0. Each tick writes the value back to that static field, and 0 resets
 * it to 60. Starting from 60 it sends 60, 59 … 1 a second apart, then 0.
 */
package com.dallanex.creditpayment;

import android.os.Message;

class CountdownTask implements Runnable {
	final SmsCodeCountdown owner;
	
	CountdownTask(SmsCodeCountdown owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (int s = SmsCodeCountdown.countdownSeconds; s >= 0; s--) {
			SmsCodeCountdown.countdownSeconds = s;
			
			Message msg = new Message();
			if(s==0){
				SmsCodeCountdown.countdownSeconds = 60;
				msg.arg1 = 0;
				owner.handler.sendMessage(msg);
				break;
			}
			msg.arg1 = s;
			owner.handler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
