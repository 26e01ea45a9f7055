/*
 * Dispatches taps on DallanexSetPwdActivity. Back hides the keyboard and returns to the code
 * check, clear empties the field, the show-password checkbox swaps the transformation method, and
 * next submits the typed password.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class SetPwdClickListener implements View.OnClickListener {

	final DallanexSetPwdActivity activity;

	SetPwdClickListener(DallanexSetPwdActivity setPwd) {
		super();
		activity = setPwd;
	}

	public final void onClick(View v) {
		if (v == activity.backButton) {
			KeyboardUtil.hideSoftInput(activity);
			activity.returnToCheckCode();
		} else if (v == activity.clearButton) {
			activity.pwdInput.setText("");
		} else if (v == activity.showPwdCheck) {
			// 控制显示密码
			if (activity.showPwdCheck.isChecked()) {
				activity.pwdInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				activity.pwdInput.setSelection(activity.pwdInput.getText()
						.length());
			} else {
				activity.pwdInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				activity.pwdInput.setSelection(activity.pwdInput.getText()
						.length());
			}
		} else if (v == activity.nextButton) {
			// The password is sent untrimmed, so any leading or trailing spaces are part of it.
			String pwd = activity.pwdInput.getText().toString();
			DallanexSetPwdActivity.submitPassword(activity, pwd);
		}
	}

}
