/*
 * Focus listener that swaps registerGroup's background between the focused and normal input-group
 * drawables as the watched view gains or loses focus.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import com.zalrorix.dallanex.R;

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
        // flag is true on gaining focus and false on losing it.
        if(flag)
            activity.registerGroup.setBackgroundResource(R.drawable.input_group_bg_focused);
        else
            activity.registerGroup.setBackgroundResource(R.drawable.input_group_bg_normal);
    }
}
