/*
 * Routes clicks on the phone-number recovery screen. Back hides the keyboard, finishes the screen
 * and plays the right-push animation, and clear empties the field. Next stores the trimmed number
 * on the activity and validates it before submitMobileNum, and the email link switches to email
 * recovery.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.PhoneNumberValidator;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class FindPwdInputPhoneClickListener implements View.OnClickListener {
    final DallanexFindPwdInputPhoneActivity activity;

    FindPwdInputPhoneClickListener(DallanexFindPwdInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            KeyboardUtil.hideKeyboard(this.activity);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (view == this.activity.clearView) {
            this.activity.phoneEdit.setText("");
        } else if (view == this.activity.nextButton) {
            this.activity.mobileNum = this.activity.phoneEdit.getText().toString().trim();
            if (this.activity.mobileNum.equals("")) {
                ToastUtil.show(this.activity, "请输入手机号码");
            } else if (this.activity.mobileNum.length() < 11) {
                ToastUtil.show(this.activity, "请输入正确的11位手机号码");
            } else if (!PhoneNumberValidator.isValid(this.activity.mobileNum)) {
                ToastUtil.show(this.activity, "请输入正确的手机号码");
            } else {
                // Unlike the email and nickname screens, no network check runs before submitting.
                DallanexFindPwdInputPhoneActivity.submitMobileNum(this.activity);
            }
        } else if (view == this.activity.emailLink) {
            DallanexFindPwdInputPhoneActivity.goFindByEmail(this.activity);
        }
    }
}
