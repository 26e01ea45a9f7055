/*
 * Dispatches login-screen clicks by view id. Back hides the keyboard and returns to the caller,
 * and the two clear buttons empty their fields. The remaining buttons hand off to static methods
 * on DallanexLoginActivity for login, password recovery, registration and the three third-party
 * logins.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class LoginClickListener implements View.OnClickListener {
    final DallanexLoginActivity activity;

    LoginClickListener(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One listener serves every login-screen view, switched on the ids the activity binds;
        // unlisted ids are ignored.
        switch (view.getId()) {
            case R.id.common_back_arrow:
                KeyboardUtil.hideKeyboard(this.activity);
                this.activity.returnToCaller();
                return;
            case R.id.imgbtn_clear_account:
                this.activity.accountInput.setText("");
                return;
            case R.id.imgbtn_clear_password:
                this.activity.passwordInput.setText("");
                return;
            // No input is read here; the click goes straight to doLogin with the activity.
            case R.id.btn_login:
                DallanexLoginActivity.doLogin(this.activity);
                return;
            case R.id.btn_findpwd:
                DallanexLoginActivity.openForgetPassword(this.activity);
                return;
            case R.id.btn_register:
                DallanexLoginActivity.openRegister(this.activity);
                return;
            case R.id.btnQQ:
                DallanexLoginActivity.loginWithQq(this.activity);
                return;
            case R.id.btnSina:
                DallanexLoginActivity.loginWithSinaWeibo(this.activity);
                return;
            case R.id.btnTencent:
                DallanexLoginActivity.loginWithWeibo(this.activity);
                return;
            default:
                return;
        }
    }
}
