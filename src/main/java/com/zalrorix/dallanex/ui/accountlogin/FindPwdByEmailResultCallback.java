/*
 * Acts only on replies tagged tag_find_passwd_email. Success opens the activity's tip dialog, the
 * mobile-or-mail-not-exist code shows a fixed toast, and every other code shows the server's msg.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class FindPwdByEmailResultCallback implements UserInfoCallback {
    final DallanexFindPwdByEmailActivity activity;

    FindPwdByEmailResultCallback(DallanexFindPwdByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleResult(int resultCode, HashMap<String, String> response, String requestTag) {
        // equals is called on requestTag, so it must not be null; replies with other tags fall
        // through to return false.
        if (requestTag.equals("tag_find_passwd_email")) {
            if (resultCode == ResultCode.SUCC.getCode()) {
                DallanexFindPwdByEmailActivity.showTipDialog(this.activity);
            } else if (resultCode == ResultCode.FIND_PSW_MOBILE_OR_MAIL_NOT_EXIST.getCode()) {
                ToastUtil.show(this.activity, "邮箱不存在");
            } else {
                String msg = response.get("msg");
                ToastUtil.show(this.activity, msg);
            }
        }
        return false;
    }
}
