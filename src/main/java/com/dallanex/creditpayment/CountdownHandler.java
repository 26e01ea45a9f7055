/*
 * Updates the countdown button on the handler's thread. arg1 0 re-enables the button with the link
 * colour and the text "获取验证码"; any other value shows the seconds left in the disabled colour.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final SmsCodeCountdown owner;
	
	CountdownHandler(SmsCodeCountdown owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int s = msg.arg1;
		if(s==0){
			owner.button.setEnabled(true);
			owner.button.setTextColor(Colors.colorLink);
			owner.button.setText("获取验证码");
		}else{
			owner.button.setText("" + s);
			owner.button.setTextColor(Colors.colorDisabled);
		}
	}

}
