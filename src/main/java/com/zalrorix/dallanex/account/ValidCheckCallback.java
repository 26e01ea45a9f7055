/*
 * Handles the result of a registration field validity check and continues the flow according to
 * the check_type the result names. A null result is logged and returns true. A success code leads
 * to the nickname, mailbox or mobile branch. Any other code shows the result's msg as a toast.
 * Each branch reads the entered value from mobileEdit and passes the password after running it
 * through EncryptFactory.md5.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * Result callback for field reuse validness check.
 */
final class ValidCheckCallback implements UserInfoCallback {

    final UserRegisterActivity activity;

    /**
     * Creates a callback.
     *
     * @param activity target activity.
     */
    ValidCheckCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * @param code   result code
     * @param result result content
     * @param info   result description
     * @return whether process over
     */
    @Override
    public final boolean handleResult(int code, HashMap<String, String> result, String info) {
        // This check comes before the code test so that the later result.get calls never see a
        // null map; it is also the only path that returns true.
        if (result == null) {
            LogWriter.printLog(Log.ERROR, "UserRegisterActivity", "validcheck fail");
            return true;
        } else if (code == ResultCode.SUCC.getCode()) {
            String checkType = result.get("check_type");
            // An empty or missing check_type, or one matching none of the three FieldType code
            // strings, does nothing and falls through to return false.
            if (StringUtil.isNotEmpty(checkType)) {
                if (checkType.equals(FieldType.NICK_NAME.getCodeString())) {
                    Intent intent = new Intent();
                    // The nickname branch passes the trimmed mobileEdit text as nickname, and the
                    // hashed password as psw, to the email-binding screen.
                    intent.putExtra("nickname", activity.mobileEdit.getText().toString().trim());
                    String pwd = activity.passwordEdit.getText().toString();
                    try {
                        pwd = EncryptFactory.md5(pwd);
                    } catch (Exception e) {
                        LogWriter.printLog(Log.ERROR, "UserRegisterActivity", StackTraces.stackTraceToString(e));
                    }
                    intent.putExtra("psw", pwd);
                    intent.setClassName(activity.getPackageName(), UserBindEmailActivity.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    activity.startActivity(intent);
                } else if (checkType.equals(FieldType.MAIL_BOX.getCodeString())) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
                    userInfo.setEmail(activity.mobileEdit.getText().toString().trim());
                    String pwd = activity.passwordEdit.getText().toString();
                    try {
                        pwd = EncryptFactory.md5(pwd);
                    } catch (Exception e) {
                        // do nothing
                    }
                    userInfo.setUserPsw(pwd);
                    // The mailbox branch opens no screen. It builds a UserInfo of type YXB_USER
                    // with the trimmed input as its email and calls loginOrRegister directly, and
                    // activity.registerCallback receives the outcome.
                    AccountManager2.getInstance().loginOrRegister(activity.context, userInfo, "", "", "", activity.registerCallback);
                } else if (checkType.equals(FieldType.MOBILE.getCodeString())) {
                    // The mobile branch strips the country code before passing the number as
                    // mobile_input, and sets the user_register action for the mobile-binding
                    // screen.
                    String mobile = UserRegisterActivity.stripCountryCode(activity.mobileEdit.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.putExtra("mobile_input", mobile);

                    String pwd = activity.passwordEdit.getText().toString();
                    try {
                        pwd = EncryptFactory.md5(pwd);
                    } catch (Exception e) {
                        // do nothing
                    }
                    intent.putExtra("psw_input", pwd);
                    intent.setAction("user_register");
                    intent.setClassName(activity.getPackageName(), UserBindMobileActivity.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    activity.startActivity(intent);
                }
            }
        } else {
            String msg = result.get("msg");
            Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
        }
        // Every path that reaches this line returns false, whether a branch ran, nothing matched,
        // or a failure toast was shown.
        return false;
    }
}
