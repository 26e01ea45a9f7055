package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

final class BindMobileNumberCancelListener implements DialogInterface.OnClickListener
{
    final BindMobileNumberActivity activity;

    BindMobileNumberCancelListener(BindMobileNumberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
        }
    }
}
