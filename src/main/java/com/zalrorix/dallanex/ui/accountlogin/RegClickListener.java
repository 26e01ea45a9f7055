package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class RegClickListener implements OnClickListener {
	final DallanexRegActivity activity;
    RegClickListener(DallanexRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			KeyboardUtil.hideKeyboard(activity);
			activity.returnToLogin();
			break;
		case R.id.reg_mobile_clear_img:
			activity.mobileInput.setText("");
			break;
		case R.id.reg_name_clear_img:
			activity.nicknameInput.setText("");
			break;
		case R.id.reg_code_clear_img:
			activity.passwordInput.setText("");
			break;
		case R.id.reg_reg_btn:
			DallanexRegActivity.submitRegistration(activity);
			break;
		}
	}
}
