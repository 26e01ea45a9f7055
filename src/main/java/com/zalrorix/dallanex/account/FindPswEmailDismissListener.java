/*
 * Dialog button handler that closes the find-password email activity's current dialog.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

final class FindPswEmailDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserFindPswEmailActivity activity;

    FindPswEmailDismissListener(UserFindPswEmailActivity userfindpswemailactivity)
    {
        activity = userfindpswemailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The null check covers a click that arrives while the activity holds no dialog.
        if(activity.dialog != null)
            activity.dialog.dismiss();
    }
}
