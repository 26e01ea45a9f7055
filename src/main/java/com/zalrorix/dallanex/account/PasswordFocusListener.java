package com.zalrorix.dallanex.account;

import android.view.View;
import com.zalrorix.dallanex.R;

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
            activity.modifyGroup.setBackgroundResource(R.drawable.input_group_bg_focused);
        else
            activity.modifyGroup.setBackgroundResource(R.drawable.input_group_bg_normal);
    }
}
