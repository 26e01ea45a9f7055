/*
 * Dispatches clicks on the phone registration screen by view id. Back hides the keyboard and then
 * returns to registration, clear empties the code field, get-code asks for a verification code,
 * and submit sends the code; any other id is ignored.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class PhoneRegClickListener implements OnClickListener {
	final DallanexPhoneRegActivity activity;
    PhoneRegClickListener(DallanexPhoneRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_arrow:
			KeyboardUtil.hideKeyboard(activity);
			activity.backToRegister();
			break;
		case R.id.imgbtn_clear_vcode:
			activity.vcodeInput.setText("");
			break;
		case R.id.btn_get_vcode:
			activity.requestVcode();
			break;
		case R.id.btn_phone_reg_submit:
			DallanexPhoneRegActivity.submitVcode(activity);
			break;
		}
	}
}
