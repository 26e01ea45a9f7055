/*
 * Shared reply handler for the bind-mobile page's requests. It dispatches first on the action
 * string s, checking it against vcodeAction, registerAction, modifyAction and matchAction, and
 * then on the result code. Successes show a hint, save and broadcast, or move on to the email
 * page. Login-related failures open the login dialog, and other failures toast the server's msg.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import java.util.HashMap;

final class BindMobileResponseCallback
    implements UserInfoCallback
{
    final UserBindMobileActivity activity;

    BindMobileResponseCallback(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final boolean handleResult(int i, HashMap<String, String> hashmap, String s)
    {
        // The action strings are compared in this order, and s must be non-null; an s that matches
        // none of the four is ignored.
        if(s.equals(activity.vcodeAction))
        {
            if(i == ResultCode.SUCC.getCode())
            {
                Toast.makeText(activity.context, activity.getString(R.string.account_get_v_code_hint), Toast.LENGTH_SHORT).show();
            } else
            if(i == ResultCode.GET_V_CODE_NOT_LOGIN.getCode() || i == ResultCode.GET_V_CODE_ILLGELL_TOKEN.getCode() || i == ResultCode.GET_V_CODE_TOEKN_OUTTIME.getCode())
                UserBindMobileActivity.showLoginDialog(activity);
            else
                Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
        } else
        if(s.equals(activity.registerAction))
        {
            if(i == ResultCode.SUCC.getCode())
            {
                // A registration result is saved from the reply map and then announced with a
                // user_register broadcast whose extra is 0.
                UserBindMobileActivity.saveUserInfo(activity, hashmap);
                Intent intent = new Intent();
                intent.setAction("user_register");
                intent.putExtra("user_register", 0);
                activity.context.sendBroadcast(intent);
            } else
            {
                Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
            }
        } else
        if(s.equals(activity.modifyAction))
        {
            if(i == ResultCode.SUCC.getCode())
            {
                // The saved and broadcast number is read from mobileInput when the reply arrives,
                // so any edits made while the request was pending are what get stored.
                UserBindMobileActivity.saveMobile(activity.mobileInput.getText().toString());
                Intent intent = new Intent();
                intent.setAction("user_modify");
                intent.putExtra("user_modify", 0);
                intent.putExtra("mobile_input", activity.mobileInput.getText().toString());
                intent.putExtra("field_type", FieldType.MOBILE.getCode());
                activity.context.sendBroadcast(intent);
            } else
            if(i == ResultCode.MODIFY_NOT_LOGIN.getCode() || i == ResultCode.MODIFY_ILLGELL_TOKEN.getCode() || i == ResultCode.MODIFY_TOEKN_OUTTIME.getCode())
                UserBindMobileActivity.showLoginDialog(activity);
            else
                Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
        } else
        if(s.equals(activity.matchAction))
            if(i == ResultCode.SUCC.getCode())
            {
                // A successful match continues to the email page as a registration. It carries the
                // initial number, the password and the code as typed now.
                Intent intent = new Intent();
                intent.setAction("user_register");
                // setClassName with this app's package targets UserBindEmailActivity explicitly;
                // user_register is one of the two actions BindEmailResponseCallback branches on.
                intent.setClassName(activity.getPackageName(), UserBindEmailActivity.class.getName());
                intent.putExtra("mobile", activity.initialMobile);
                intent.putExtra("psw", activity.password);
                intent.putExtra("vcode", activity.vcodeInput.getText().toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            } else
            {
                Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
            }
        // Returns false for every action and result code.
        return false;
    }
}
