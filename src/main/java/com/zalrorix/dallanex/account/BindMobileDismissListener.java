/*
 * Dialog button handler that closes the bind-mobile activity's current dialog.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

final class BindMobileDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserBindMobileActivity activity;

    BindMobileDismissListener(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The null check covers a click that arrives while the activity holds no dialog.
        if(activity.dialog != null)
            activity.dialog.dismiss();
    }
}
