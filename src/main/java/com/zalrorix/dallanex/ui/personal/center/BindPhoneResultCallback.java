/*
 * Receives every account-request result for the bind-phone screen and routes it by tag. For
 * get_vcode and modify_mobile, the not-logged-in, illegal-token and timed-out-token codes all open
 * the login prompt; other failures show the server's msg. On success, register broadcasts
 * user_register, modify_mobile saves the number and returns it to the caller, match_vcode moves on
 * to email binding, and setting_pwd chains a password change. Every path returns false.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.FieldType;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserBindEmailActivity;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class BindPhoneResultCallback implements UserInfoCallback {
    final DallanexBindPhoneActivity activity;

    BindPhoneResultCallback(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> map, String tag) {
        // tag must not be null, because equals is called on it. A tag that matches none of the
        // branches does nothing.
        if (tag.equals("get_vcode")) {
            if (code == ResultCode.SUCC.getCode()) {
                ToastUtil.show(this.activity.context, this.activity.getString(R.string.get_vcode_success));
            } else if (code == ResultCode.GET_V_CODE_NOT_LOGIN.getCode() || code == ResultCode.GET_V_CODE_ILLGELL_TOKEN.getCode() || code == ResultCode.GET_V_CODE_TOEKN_OUTTIME.getCode()) {
                DallanexBindPhoneActivity.showLoginPrompt(this.activity);
            } else {
                ToastUtil.show(this.activity.context, map.get("msg"));
            }
        } else if (tag.equals("register")) {
            if (code == ResultCode.SUCC.getCode()) {
                DallanexBindPhoneActivity.saveUserInfo(this.activity, map);
                Intent intent = new Intent();
                intent.setAction("user_register");
                intent.putExtra("user_register", 0);
                // The broadcast carries no user data, only the value 0 under the user_register
                // extra.
                this.activity.context.sendBroadcast(intent);
            } else {
                Toast.makeText(this.activity.context, map.get("msg"), Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals("modify_mobile")) {
            if (code == ResultCode.SUCC.getCode()) {
                // The saved number and the number placed in the result intent are both read from
                // the phone field, and both reads happen before finish.
                DallanexBindPhoneActivity.saveMobile(this.activity.phoneEdit.getText().toString());
                Intent intent = new Intent();
                intent.setAction("user_modify");
                intent.putExtra("user_modify", 0);
                intent.putExtra("result", this.activity.phoneEdit.getText().toString());
                intent.putExtra("field_type", FieldType.MOBILE.getCode());
                // Result code 111, together with the new number and FieldType.MOBILE's code, tells
                // the caller which field changed and its new value.
                this.activity.setResult(111, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else if (code == ResultCode.MODIFY_NOT_LOGIN.getCode() || code == ResultCode.MODIFY_ILLGELL_TOKEN.getCode() || code == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()) {
                DallanexBindPhoneActivity.showLoginPrompt(this.activity);
            } else {
                Toast.makeText(this.activity.context, map.get("msg"), Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals("match_vcode")) {
            if (code == ResultCode.SUCC.getCode()) {
                Intent intent = new Intent();
                intent.setAction("user_register");
                intent.setClassName(this.activity.getPackageName(), UserBindEmailActivity.class.getName());
                // Forwards the activity's mobileInput and passwordInput, plus the entered code, to
                // UserBindEmailActivity. This screen is not finished, so it stays underneath.
                intent.putExtra("mobile", this.activity.mobileInput);
                intent.putExtra("psw", this.activity.passwordInput);
                intent.putExtra("vcode", this.activity.codeEdit.getText().toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.activity.startActivity(intent);
            } else {
                Toast.makeText(this.activity.context, map.get("msg"), Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals("setting_pwd")) {
            if (code == ResultCode.SUCC.getCode()) {
                // Passes an empty old password and the launching intent's "pwd" extra as the new
                // one. The reply goes to activity.resultCallback under the tag
                // update_userinfo_tag.
                AccountManager2.getInstance().changePassword(this.activity, "", this.activity.getIntent().getStringExtra("pwd"), "0", "update_userinfo_tag", this.activity.resultCallback);
            } else {
                Toast.makeText(this.activity.context, map.get("msg"), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
