/*
 * Updates the activity's get-code button from countdown messages. What 100 shows arg1 with a
 * seconds suffix, and what 101 re-enables the button with the re-obtain label; any other value is
 * ignored.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.os.Handler;
import android.os.Message;
import com.zalrorix.dallanex.R;

final class CountdownHandler extends Handler {
	final DallanexPhoneRegActivity activity;
    CountdownHandler(DallanexPhoneRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void handleMessage(Message inputMessage) {
		switch (inputMessage.what) {
		case 100: {
			activity.getCodeButton.setText(inputMessage.arg1 + " 秒");
			break;
		}
		case 101: {
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setText(R.string.dallanex_phone_reg_re_obtain);
			break;
		}
		}
	}
}
