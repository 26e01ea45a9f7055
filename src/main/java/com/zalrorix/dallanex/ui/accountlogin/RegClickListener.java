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
		case R.id.ly_top_back:
			KeyboardUtil.hideKeyboard(activity);
			activity.returnToLogin();
			break;
		case R.id.iv_mobile_clear:
			activity.mobileInput.setText("");
			break;
		case R.id.iv_nickname_clear:
			activity.nicknameInput.setText("");
			break;
		case R.id.iv_password_clear:
			activity.passwordInput.setText("");
			break;
		case R.id.btn_register_ok:
			DallanexRegActivity.submitRegistration(activity);
			break;
		}
	}
}
