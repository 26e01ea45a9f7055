package com.zalrorix.dallanex.account;

import android.view.View;

final class MobileCodeFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final UserBindMobileActivity activity;

    MobileCodeFocusListener(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // Swaps registerGroup's background between a focused and an unfocused drawable.
        if(flag)
            activity.registerGroup.setBackgroundResource(0x7f02000a);
        else
            activity.registerGroup.setBackgroundResource(0x7f02000b);
    }
}
