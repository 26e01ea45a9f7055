/*
 * Disables a button and runs CountdownTask on a new thread to count down on it.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.widget.Button;

/**
 * 短信的验证码的重新获取的倒数显示
 * 
 */
public class SmsCodeCountdown {
	
	public static int	countdownSeconds	= 60;
	Button	button;
	
	/**
	 * The Handler binds to the looper of the thread that constructs this object, so that thread
	 * must have one, as the main thread does, for the button updates to run there.
	 */
	Handler handler = new CountdownHandler(this);
	
	private Runnable countdownTask = new CountdownTask(this);
	
	public void startCountdown(Button btn){
		button = btn;
		btn.setEnabled(false);
		new Thread(countdownTask).start();
	}
}
