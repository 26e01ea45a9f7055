/*
 * Handles the server reply to the bind-email request by branching on the result code and then on
 * the activity's action string. Success saves data and broadcasts a user_register or user_modify
 * event. A login or token failure during a modify opens the login dialog, and any other outcome
 * toasts the server's msg.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

final class BindEmailResponseCallback
    implements UserInfoCallback
{
    final UserBindEmailActivity activity;

    BindEmailResponseCallback(UserBindEmailActivity userbindemailactivity)
    {
        activity = userbindemailactivity;
    }

    @Override
    public final boolean handleResult(int i, HashMap<String, String> hashmap, String s)
    {
        if(i == ResultCode.SUCC.getCode())
        {
            // On success, an action that is neither user_register nor user_modify does nothing.
            if(activity.action.equals("user_register"))
            {
                UserBindEmailActivity.saveUserInfo(activity, hashmap);
                Intent intent = new Intent();
                intent.setAction("user_register");
                intent.putExtra("user_register", 0);
                activity.context.sendBroadcast(intent);
            } else
            if(activity.action.equals("user_modify"))
            {
                // For a modify, the broadcast carries the typed email under mailbox and the
                // MAIL_BOX field type code, so receivers know which field changed.
                UserBindEmailActivity.saveEmail(activity.emailInput.getText().toString());
                Intent intent = new Intent();
                intent.setAction("user_modify");
                intent.putExtra("user_modify", 0);
                intent.putExtra("mailbox", activity.emailInput.getText().toString());
                intent.putExtra("field_type", FieldType.MAIL_BOX.getCode());
                activity.context.sendBroadcast(intent);
            }
        } else
        if((i == ResultCode.MODIFY_NOT_LOGIN.getCode() || i == ResultCode.MODIFY_ILLGELL_TOKEN.getCode() || i == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()) && activity.action.equals("user_modify"))
            UserBindEmailActivity.showLoginDialog(activity);
        else
            Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
        // Returns false whichever branch ran.
        return false;
    }
}
