/*
 * Handles the find-password email reply. Success opens the result page, a not-logged-in or token
 * failure opens the login dialog, and any other code toasts the server's msg.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

final class FindPswEmailResponseCallback
    implements UserInfoCallback
{
    final UserFindPswEmailActivity activity;

    FindPswEmailResponseCallback(UserFindPswEmailActivity userfindpswemailactivity)
    {
        activity = userfindpswemailactivity;
    }

    @Override
    public final boolean handleResult(int i, HashMap<String, String> hashmap, String s)
    {
        if(i == ResultCode.SUCC.getCode())
        {
            Intent intent = new Intent();
            // The result activity is addressed by class name within this app's package.
            intent.setClassName(activity.getPackageName(), UserFindPswEmailResultActivity.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.context.startActivity(intent);
        } else
        if(i == ResultCode.NOT_LOGIN.getCode() || i == ResultCode.TOKEN_ILLGELL.getCode() || i == ResultCode.TOEKN_OUTTIME.getCode())
            UserFindPswEmailActivity.showLoginDialog(activity);
        else
            Toast.makeText(activity.context, hashmap.get("msg"), Toast.LENGTH_SHORT).show();
        // Returns false in all three branches.
        return false;
    }
}
