package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class LoginClickListener implements View.OnClickListener {
    final DallanexLoginActivity activity;

    LoginClickListener(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One listener serves every login-screen view, switched on resource id; unlisted ids are
        // ignored, so a new view needs its id added here.
        switch (view.getId()) {
            case 2131166351:
                // Back hides the keyboard before returning to the caller.
                KeyboardUtil.hideKeyboard(this.activity);
                this.activity.returnToCaller();
                return;
            case 2131167181:
                this.activity.accountInput.setText("");
                return;
            case 2131167186:
                this.activity.passwordInput.setText("");
                return;
            case 2131167188:
                DallanexLoginActivity.doLogin(this.activity);
                return;
            case 2131167189:
                DallanexLoginActivity.openForgetPassword(this.activity);
                return;
            case 2131167190:
                DallanexLoginActivity.openRegister(this.activity);
                return;
            case 2131167193:
                DallanexLoginActivity.loginWithQq(this.activity);
                return;
            case 2131167196:
                DallanexLoginActivity.loginWithSinaWeibo(this.activity);
                return;
            case 2131167198:
                DallanexLoginActivity.loginWithWeibo(this.activity);
                return;
            default:
                return;
        }
    }
}
