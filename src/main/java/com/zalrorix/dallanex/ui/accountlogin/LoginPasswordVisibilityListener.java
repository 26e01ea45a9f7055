package com.zalrorix.dallanex.ui.accountlogin;

import android.widget.CompoundButton;

final class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final DallanexLoginActivity activity;

    LoginPasswordVisibilityListener(DallanexLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 129: masked password input, 145: visible password input
        if (isChecked) {
            this.activity.passwordInput.setInputType(129);
            this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
            return;
        }
        this.activity.passwordInput.setInputType(145);
        this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
    }
}
