package com.zalrorix.dallanex.account;

import android.view.View;

final class PasswordFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final UserBindMobileActivity activity;

    PasswordFocusListener(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // Uses the same two backgrounds as the code field, applied to modifyGroup.
        if(flag)
            activity.modifyGroup.setBackgroundResource(0x7f02000a);
        else
            activity.modifyGroup.setBackgroundResource(0x7f02000b);
    }
}
