/*
 * Handles validation replies for both registration steps. When built with DallanexRegActivity, it
 * reads the form fields and moves on to DallanexPhoneRegActivity once the server accepts them.
 * When built with DallanexRegActivity2, activity is null and only codeStep is used, and a matched
 * code leads to registration.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

final class RegCheckCallback implements UserInfoCallback {
	final DallanexRegActivity activity;
	DallanexRegActivity2 codeStep;
    RegCheckCallback(DallanexRegActivity activity){
    	this.activity = activity;
    }
	RegCheckCallback(DallanexRegActivity2 codeStep) {
		this((DallanexRegActivity) null);
		this.codeStep = codeStep;
	}
	@Override
	public final boolean handleResult(int resultCode, HashMap<String, String> params,
			String taskType) {
		// A null params returns true before either mode runs, so no toast or navigation happens.
		if (params == null)
			return true;
		// In the code step only success or failure matters; the form branch below is never
		// reached, because activity is null in this mode.
		if (codeStep != null) {
			if (resultCode == ResultCode.SUCC.getCode()) {
				DallanexRegActivity2.doRegister(codeStep);
			} else {
				ToastUtil.show(codeStep, params.get("msg"));
			}
			return false;
		}
		String msg = "";
		if (resultCode == ResultCode.SUCC.getCode()) {
			String check_type = params.get("check_type");
			// A success with a check_type other than "1" or "3", or with none at all, shows
			// nothing and stays on the form.
			if (StringUtil.isNotEmpty(check_type)
					&& (check_type.equals("1") || check_type.equals("3"))) {
				String nickName = activity.nicknameInput.getText().toString().trim();
				String password = activity.passwordInput.getText().toString().trim();
				String userMobile = activity.mobileInput.getText().toString().trim();
				try {
					password = EncryptFactory.md5(password);
				} catch (Exception e) {
				}
				// The launching intent is reused with CLEAR_TOP and carries the mobile number,
				// hashed password, nickname and source on to the phone step.
				Intent intent = activity.getIntent();
				intent.setClass(activity,DallanexPhoneRegActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("mobile_number", userMobile);
				intent.putExtra("pwd", password);
				intent.putExtra("nickname", nickName);
				intent.putExtra("from", activity.fromSource);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} else if (resultCode == ResultCode.CHECK_VALID_NICKNAME_EXIST.getCode()) {
			msg = "昵称已被占用";
			ToastUtil.show(activity, msg);
		} else if (resultCode == ResultCode.CHECK_VALID_MOBILE_EXIST.getCode()) {
			msg = "该号码已被注册, 建议您使用第三方账号登录";
			ToastUtil.show(activity, msg);
		} else if (resultCode == ResultCode.CHECK_VALID_NAME_ILLEGAL.getCode()) {
			msg = "昵称包含非法字符";
			ToastUtil.show(activity, msg);
		} else {
			msg = params.get("msg");
			ToastUtil.show(activity, msg);
		}
		return false;
	}
}
