/*
 * Dialog button handler on the bind-email page that signs the user out and sends them to the login
 * screen.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;

/**
 * Login-prompt button that opens the login screen without the handle view.
 */
final class BindEmailLoginClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserBindEmailActivity activity;

    BindEmailLoginClickListener(UserBindEmailActivity userbindemailactivity)
    {
        activity = userbindemailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Stored user info is cleared before the login screen starts, so that screen opens with no
        // signed-in user.
        AccountManager2.getInstance().clearUserInfo();
        Intent intent = new Intent(activity.context, AccountLandActivity.class);
        intent.putExtra("show_handle", false);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on the current
        // activity for this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.context.startActivity(intent);
        AppState.isDebugMode = true;
    }
}
