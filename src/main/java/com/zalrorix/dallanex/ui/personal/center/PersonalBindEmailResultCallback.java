/*
 * Handles a two-step email flow: a valid_tag reply for validation and an update_userinfo_tag reply
 * for binding. A successful validation calls bindEmail with the activity's email. A successful
 * binding stores the email with flag "1", returns it with result 111 and closes the screen. An
 * existing address and an illegal address each get a fixed message; other failures show the
 * server's msg.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class PersonalBindEmailResultCallback implements UserInfoCallback {
    final DallanexPersonalBindEmailActivity activity;

    PersonalBindEmailResultCallback(DallanexPersonalBindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> map, String tag) {
        if (tag.equals("update_userinfo_tag")) {
            if (code == ResultCode.SUCC.getCode()) {
                AccountManager2.getInstance().setUserValue(PrefKey.USER_EMAIL, this.activity.email);
                AccountManager2.getInstance().setUserValue(PrefKey.USER_EMAIL_FLAG, "1");
                Intent intent = new Intent();
                intent.putExtra("result", this.activity.email);
                this.activity.setResult(111, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else {
                ToastUtil.show(this.activity, map.get("msg"));
            }
        } else if (tag.equals("valid_tag")) {
            if (code == ResultCode.SUCC.getCode()) {
                // Within this callback, bindEmail is reached only after a successful validation
                // reply.
                DallanexPersonalBindEmailActivity.bindEmail(this.activity, this.activity.email);
            } else if (code == ResultCode.CHECK_VALID_MAIL_EXIST.getCode()) {
                ToastUtil.show(this.activity, "邮箱已经存在");
            } else if (code == ResultCode.CHECK_VALID_EMAIL_ILLEGAL.getCode()) {
                ToastUtil.show(this.activity, "邮箱不合法");
            } else {
                ToastUtil.show(this.activity, map.get("msg"));
            }
        }
        // false is returned for every tag and code.
        return false;
    }
}
