/*
 * Turns the reply to a phone-number submission into the next step without looking at requestTag.
 * Success passes the server's token and id to goToCheckCode, two known codes show fixed toasts,
 * and any other code shows the server's msg.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class InputPhoneResultCallback implements UserInfoCallback {
    final DallanexInputPhoneNumActivity activity;

    InputPhoneResultCallback(DallanexInputPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
        if (resultCode == ResultCode.SUCC.getCode()) {
            // The account id is read from the reply's id key.
            DallanexInputPhoneNumActivity.goToCheckCode(this.activity, response.get("token"), response.get("id"));
        } else if (resultCode == ResultCode.FIND_PSW_NICK_NAME_NOT_MATCH_MOBILE.getCode()) {
            ToastUtil.show(this.activity, "请输入昵称匹配的手机号");
        } else if (resultCode == ResultCode.CHECK_VALID_MAIL_EXIST.getCode()) {
            ToastUtil.show(this.activity, "请输入合法的手机号");
        } else {
            ToastUtil.show(this.activity, response.get("msg"));
        }
        return false;
    }
}
