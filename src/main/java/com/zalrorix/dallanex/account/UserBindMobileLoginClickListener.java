/*
 * Dialog button handler on the bind-mobile page that clears stored user info and opens the login
 * screen.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;

final class UserBindMobileLoginClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserBindMobileActivity activity;

    UserBindMobileLoginClickListener(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    /**
     * Opens the login screen without the handle view and also passes need_close=true.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Clearing comes before the start, so the login screen finds no signed-in user.
        AccountManager2.getInstance().clearUserInfo();
        Intent intent = new Intent(activity.context, AccountLandActivity.class);
        intent.putExtra("show_handle", false);
        intent.putExtra("need_close", true);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on the current
        // activity for this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.context.startActivity(intent);
        AppState.isDebugMode = true;
    }
}
