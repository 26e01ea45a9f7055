/*
 * Dismisses the dialog, then retargets the phone screen's own intent at the login screen so its
 * extras carry over. setFlags leaves CLEAR_TOP as the only flag, and the phone screen finishes
 * with a left-push animation.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class InputPhoneLoginRedirectListener implements View.OnClickListener {
    final DallanexInputPhoneNumActivity activity;
    final CustomDialog dialog;

    InputPhoneLoginRedirectListener(DallanexInputPhoneNumActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = this.activity.getIntent();
        intent.setClass(this.activity, DallanexLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
