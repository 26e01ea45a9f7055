/*
 * Click handler shared by both registration steps, with its mode set by the constructor used. With
 * DallanexRegActivity it handles the form's back, clear and register buttons; with
 * DallanexRegActivity2 it handles the code step.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class RegClickListener implements OnClickListener {
	final DallanexRegActivity activity;
	DallanexRegActivity2 codeStep;
    RegClickListener(DallanexRegActivity activity){
    	this.activity = activity;
    }
	RegClickListener(DallanexRegActivity2 codeStep) {
		this((DallanexRegActivity) null);
		this.codeStep = codeStep;
	}
	@Override
	public final void onClick(View v) {
		// codeStep is set only by the second constructor, and activity is then null, so the form
		// switch below must not run.
		if (codeStep != null) {
			onCodeStepClick(v);
			return;
		}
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
		// This clear icon empties the password field.
		case R.id.reg_code_clear_img:
			activity.passwordInput.setText("");
			break;
		case R.id.reg_reg_btn:
			DallanexRegActivity.submitRegistration(activity);
			break;
		}
	}

	/**
	 * Stores the trimmed code on codeStep before the blank check, and a blank code only shows a
	 * toast. Otherwise the code is matched for the stored mobile number under task type
	 * "match_vcode", using id "-1", and codeStep.checkCallback receives the result.
	 */
	private void onCodeStepClick(View v) {
		if (v.getId() == R.id.back_layout) {
			KeyboardUtil.hideKeyboard(codeStep);
			codeStep.backToRegActivity();
		} else if (v.getId() == R.id.clear_code_button) {
			codeStep.codeInput.setText("");
		} else if (v.getId() == R.id.reg_next_button) {
			codeStep.checkCode = codeStep.codeInput.getText().toString().trim();
			if (codeStep.checkCode.equals("")) {
				ToastUtil.show(codeStep, "请输入验证码");
			} else {
				UserInfo userInfo = new UserInfo();
				userInfo.setId("-1");
				userInfo.setMobile(codeStep.mobileNumber);
				AccountManager2.getInstance().matchVerifyCode(codeStep, userInfo, codeStep.checkCode, "match_vcode",
						codeStep.checkCallback);
			}
		}
	}
}
