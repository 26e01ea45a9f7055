/*
 * Maps the reply to the tag_exist_mobile_num lookup onto the next step. Success goes to code
 * checking with the returned mobile, token and id. The two no-password codes go to goSelectLand,
 * and the remaining codes show toasts.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class ForgetPasswdResultCallback implements UserInfoCallback {
    final DallanexForgetPasswdActivity activity;

    ForgetPasswdResultCallback(DallanexForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
        // equals is called on requestTag, so it must not be null; replies with other tags are
        // ignored.
        if (requestTag.equals("tag_exist_mobile_num")) {
            if (resultCode == ResultCode.SUCC.getCode()) {
                String token = response.get("token");
                String accountId = response.get("id");
                DallanexForgetPasswdActivity.goCheckCode(this.activity, response.get("mobile"), token, accountId);
            } else if (resultCode == ResultCode.FIND_PSW_NICKNAME_NOT_EXIST.getCode()) {
                ToastUtil.show(this.activity, "该昵称不存在");
            } else if (resultCode == ResultCode.FIND_PSW_NO_PASSWD.getCode()) {
                // FIND_PSW_NO_PASSWD passes true with the returned mobile. The
                // no-phone-and-password code below passes false with an empty mobile. Both forward
                // last_type.
                DallanexForgetPasswdActivity.goSelectLand(this.activity, true, response.get("last_type"), response.get("mobile"));
            } else if (resultCode == ResultCode.FIND_PSW_NO_PHONE_NUM_AND_PASSWD.getCode()) {
                String lastType = response.get("last_type");
                DallanexForgetPasswdActivity.goSelectLand(this.activity, false, lastType, "");
            } else if (resultCode == ResultCode.FIND_PSW_MOBILE_OR_MAIL_NOT_EXIST.getCode()) {
                ToastUtil.show(this.activity, "该昵称尚未绑定手机号, 建议使用邮箱找回密码");
            } else {
                ToastUtil.show(this.activity, response.get("msg"));
            }
        }
        return false;
    }
}
