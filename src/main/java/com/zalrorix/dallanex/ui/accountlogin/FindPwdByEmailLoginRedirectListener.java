/*
 * Dismisses the dialog and opens the login screen by retargeting the current intent, so its extras
 * carry over. setFlags leaves CLEAR_TOP as the only flag, and this screen finishes with a
 * left-push animation.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class FindPwdByEmailLoginRedirectListener implements View.OnClickListener {
    final DallanexFindPwdByEmailActivity activity;
    final CustomDialog dialog;

    FindPwdByEmailLoginRedirectListener(DallanexFindPwdByEmailActivity activity, CustomDialog dialog) {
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
