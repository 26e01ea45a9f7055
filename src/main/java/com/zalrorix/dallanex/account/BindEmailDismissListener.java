/*
 * Dialog button handler that closes the bind-email activity's current dialog.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

final class BindEmailDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserBindEmailActivity activity;

    BindEmailDismissListener(UserBindEmailActivity userbindemailactivity)
    {
        activity = userbindemailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The null check covers a click that arrives while the activity holds no dialog.
        if(activity.dialog != null)
            activity.dialog.dismiss();
    }
}
