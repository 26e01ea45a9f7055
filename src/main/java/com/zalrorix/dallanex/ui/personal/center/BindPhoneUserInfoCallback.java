/*
 * Handles the update_userinfo_tag result for the bind-phone screen. On success it records the
 * password status as "0" and the phone field's number in the user store, then brings up the
 * personal center; on failure it shows the server's msg. Other tags are ignored, and false is
 * always returned.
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

final class BindPhoneUserInfoCallback implements UserInfoCallback {
    final DallanexBindPhoneActivity activity;

    BindPhoneUserInfoCallback(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> map, String tag) {
        if (tag.equals("update_userinfo_tag")) {
            if (code == ResultCode.SUCC.getCode()) {
                AccountManager2 accountManager = AccountManager2.getInstance();
                accountManager.setUserValue(PrefKey.KEY_PASS_STATUS, "0");
                accountManager.setUserValue(PrefKey.USER_MOBILE, this.activity.phoneEdit.getText().toString());
                Intent intent = new Intent(this.activity, DallanexPersonalCenterActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: an existing personal center instance comes
                // forward and activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                // The activity does not call finish itself; it closes only through CLEAR_TOP, when
                // a personal center instance is already in the task.
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else {
                ToastUtil.show(this.activity, map.get("msg"));
            }
        }
        return false;
    }
}
