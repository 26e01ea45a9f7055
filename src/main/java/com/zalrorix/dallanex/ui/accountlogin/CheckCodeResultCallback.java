/*
 * Handles the reply to a code check. On success it reuses the current intent to open the
 * set-password screen, carrying the mobile number, token and account id, and this screen finishes.
 * Any other result shows the server's msg in a toast.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class CheckCodeResultCallback implements UserInfoCallback {
    final DallanexCheckCodeActivity activity;

    CheckCodeResultCallback(DallanexCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
        if (resultCode == ResultCode.SUCC.getCode()) {
            Intent intent = this.activity.getIntent();
            intent.putExtra("mobile_num", this.activity.mobileNum);
            if (intent == null) {
                intent = new Intent(this.activity, DallanexSetPwdActivity.class);
            } else {
                intent.setClass(this.activity, DallanexSetPwdActivity.class);
            }
            // setFlags replaces earlier flags rather than
            // adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The token and account id are read back from the incoming intent, where
            // FindPwdInputPhoneResultCallback stores them under these same keys.
            intent.putExtra("token",this.activity.getIntent().getStringExtra("token"));
            intent.putExtra("accound_id", this.activity.getIntent().getStringExtra("accound_id"));
            this.activity.startActivity(intent);
            // Finishing after startActivity keeps the check-code screen off the back stack, and
            // then the left-push animation plays.
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            ToastUtil.show(this.activity, response.get("msg"));
        }
        return false;
    }
}
