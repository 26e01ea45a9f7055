/*
 * Handles the update_userinfo_tag reply for a nickname change. On success it broadcasts
 * fresh_webpage_action, stores pendingName with nick flag "1", and returns both to the caller with
 * result 111 before closing. On failure it shows a message.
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

final class EditUserNameResultCallback implements UserInfoCallback {
    final DallanexEditUserNameActivity activity;

    EditUserNameResultCallback(DallanexEditUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> map, String tag) {
        if (tag.equals("update_userinfo_tag")) {
            if (code == ResultCode.SUCC.getCode()) {
                this.activity.sendBroadcast(new Intent("fresh_webpage_action"));
                AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME, this.activity.pendingName);
                AccountManager2.getInstance().setUserValue(PrefKey.KEY_NICK_FLAG, "1");
                Intent intent = new Intent();
                intent.putExtra("result", this.activity.pendingName);
                // The nick_flag extra carries the same "1" that was written to KEY_NICK_FLAG.
                intent.putExtra("nick_flag", "1");
                this.activity.setResult(111, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else if (code == ResultCode.MODIFY_VCODE_FAIL.getCode()) {
                ToastUtil.show(this.activity, "该昵称已经存在");
            } else {
                ToastUtil.show(this.activity, map.get("msg"));
            }
        }
        return false;
    }
}
