/*
 * Handles the reply to the tag_find_mobile_num request and ignores all other tags. Because equals
 * is called on the constant, a null tag is skipped instead of throwing. Success hands off to the
 * check-code screen with the server's token and id, two known codes show fixed toasts, and any
 * other code shows the server's msg.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class FindPwdInputPhoneResultCallback implements UserInfoCallback {
    final DallanexFindPwdInputPhoneActivity activity;

    FindPwdInputPhoneResultCallback(DallanexFindPwdInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
        if ("tag_find_mobile_num".equals(requestTag)) {
            if (resultCode == ResultCode.SUCC.getCode()) {
                // Success reuses the incoming intent for the check-code screen, adding the number,
                // a marker for arriving from this screen and the account's token and id that the
                // set-password step sends; CLEAR_TOP replaces earlier flags.
                Intent intent = this.activity.getIntent();
                intent.setClass(this.activity, DallanexCheckCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mobile_num", this.activity.mobileNum);
                intent.putExtra("is_from_find_pwd_input_number", true);
                intent.putExtra("token", response.get("token"));
                // The server returns the id under the key id, but it is stored as accound_id, the
                // key CheckCodeResultCallback reads back.
                intent.putExtra("accound_id", response.get("id"));
                this.activity.startActivity(intent);
                // Finishing here removes the number-entry screen, so back from the check-code
                // screen does not return to it.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (resultCode == ResultCode.FIND_PSW_NICK_NAME_NOT_MATCH_MOBILE.getCode()) {
                ToastUtil.show(this.activity, "请输入昵称匹配的手机号");
            } else if (resultCode == ResultCode.CHECK_VALID_MAIL_EXIST.getCode()) {
                ToastUtil.show(this.activity, "请输入合法的手机号");
            } else {
                ToastUtil.show(this.activity, response.get("msg"));
            }
        }
        return false;
    }
}
