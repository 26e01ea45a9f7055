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

/**
 * Handles every request from the bind-phone screen, dispatching on the request tag, which must be
 * non-null. Unknown tags are ignored and the result is always false.
 */
final class BindPhoneResultCallback implements UserInfoCallback {
    final DallanexBindPhoneActivity activity;

    BindPhoneResultCallback(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override // com.zalrorix.dallanex.account.UserInfoCallback
    public final boolean handleResult(int i, HashMap<String, String> map, String str) {
        if (str.equals("get_vcode")) {
            if (i == ResultCode.SUCC.getCode()) {
                ToastUtil.show(this.activity.context, this.activity.getString(R.string.get_vcode_success));
            } else if (i == ResultCode.GET_V_CODE_NOT_LOGIN.getCode() || i == ResultCode.GET_V_CODE_ILLGELL_TOKEN.getCode() || i == ResultCode.GET_V_CODE_TOEKN_OUTTIME.getCode()) {
                DallanexBindPhoneActivity.showLoginPrompt(this.activity);
            } else {
                String str2 = map.get("msg");
                ToastUtil.show(this.activity.context, str2);
            }
        } else if (str.equals("register")) {
            if (i == ResultCode.SUCC.getCode()) {
                DallanexBindPhoneActivity.saveUserInfo(this.activity, map);
                // Broadcast only on success, after onRegisterSuccess has run.
                Intent intent = new Intent();
                intent.setAction("user_register");
                intent.putExtra("user_register", 0);
                this.activity.context.sendBroadcast(intent);
            } else {
                String str3 = map.get("msg");
                Toast.makeText(this.activity.context, str3, 0).show();
            }
        } else if (str.equals("modify_mobile")) {
            if (i == ResultCode.SUCC.getCode()) {
                // The number is re-read from phoneEdit when the answer arrives, not taken from the
                // request.
                DallanexBindPhoneActivity.saveMobile(this.activity.phoneEdit.getText().toString());
                Intent intent2 = new Intent();
                intent2.setAction("user_modify");
                intent2.putExtra("user_modify", 0);
                intent2.putExtra("result", this.activity.phoneEdit.getText().toString());
                intent2.putExtra("field_type", FieldType.MOBILE.getCode());
                // Result code 111 carries the new number and field type back to the caller before
                // finishing.
                this.activity.setResult(111, intent2);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else if (i == ResultCode.MODIFY_NOT_LOGIN.getCode() || i == ResultCode.MODIFY_ILLGELL_TOKEN.getCode() || i == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()) {
                DallanexBindPhoneActivity.showLoginPrompt(this.activity);
            } else {
                String str4 = map.get("msg");
                Toast.makeText(this.activity.context, str4, 0).show();
            }
        } else if (str.equals("match_vcode")) {
            if (i == ResultCode.SUCC.getCode()) {
                Intent intent3 = new Intent();
                intent3.setAction("user_register");
                // Passes the mobile, the password and the code on to UserBindEmailActivity; the
                // code is read from codeEdit at callback time.
                intent3.setClassName(this.activity.getPackageName(), UserBindEmailActivity.class.getName());
                intent3.putExtra("mobile", this.activity.mobileInput);
                intent3.putExtra("psw", this.activity.passwordInput);
                intent3.putExtra("vcode", this.activity.codeEdit.getText().toString());
                // 262144 is FLAG_ACTIVITY_NO_USER_ACTION.
                intent3.setFlags(262144);
                this.activity.startActivity(intent3);
            } else {
                String str5 = map.get("msg");
                Toast.makeText(this.activity.context, str5, 0).show();
            }
        } else if (str.equals("setting_pwd")) {
            if (i == ResultCode.SUCC.getCode()) {
                // Chains a second request with the password from the launching intent's "pwd"
                // extra; its answer reaches resultCallback tagged update_userinfo_tag.
                AccountManager2.getInstance().requestWithDefaults(this.activity, "", this.activity.getIntent().getStringExtra("pwd"), "0", "update_userinfo_tag", this.activity.resultCallback);
            } else {
                String str6 = map.get("msg");
                Toast.makeText(this.activity.context, str6, 0).show();
            }
        }
        return false;
    }
}
