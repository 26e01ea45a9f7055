/*
 * Handles the update_userinfo_tag reply after a birthday save. On success it stores the activity's
 * birthdayText and the server-supplied constellation, returns birthdayText to the caller with
 * result code 111, and closes the screen. On failure it shows the server's msg, and it returns
 * false in every case.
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

final class ChooseBirthdayResultCallback implements UserInfoCallback {
    final DallanexChooseBirthdayActivity activity;

    ChooseBirthdayResultCallback(DallanexChooseBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> map, String tag) {
        if (tag.equals("update_userinfo_tag")) {
            if (code == ResultCode.SUCC.getCode()) {
                AccountManager2.getInstance().setUserValue(PrefKey.KEY_BIRTHDAY, this.activity.birthdayText);
                // The constellation is taken from the reply map, not worked out locally; if the
                // map has no such key, get returns null and null is stored.
                AccountManager2.getInstance().setUserValue(PrefKey.KEY_CONSTELLATION, map.get("constellation"));
                Intent intent = new Intent();
                intent.putExtra("result", this.activity.birthdayText);
                this.activity.setResult(111, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else {
                ToastUtil.show(this.activity, map.get("msg"));
            }
        }
        return false;
    }
}
