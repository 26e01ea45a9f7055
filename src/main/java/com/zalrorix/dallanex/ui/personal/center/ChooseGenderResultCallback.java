/*
 * Handles the update_userinfo_tag reply for a gender change. On success it stores the gender as a
 * code and returns the label to the caller with result 111; otherwise it shows the server's msg.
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

final class ChooseGenderResultCallback implements UserInfoCallback {
    final DallanexChooseGenderActivity activity;

    ChooseGenderResultCallback(DallanexChooseGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int i, HashMap<String, String> map, String str) {
        if (str.equals("update_userinfo_tag")) {
            if (i == ResultCode.SUCC.getCode()) {
                // The stored code is "0" for the male label and "1" for any other value. The
                // result intent carries the label text, not the code.
                AccountManager2.getInstance().setUserValue(PrefKey.USER_SEX, this.activity.gender.equals("男") ? "0" : "1");
                Intent intent = new Intent();
                intent.putExtra("result", this.activity.gender);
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
