package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * Closes the browser page when the view with the matching id is tapped, using the same exit
 * animations as the about page.
 */
final class BrowserCloseListener
    implements android.view.View.OnClickListener
{

    final DallanexBrowerWebPageActivity activity;

    BrowserCloseListener(DallanexBrowerWebPageActivity umpaybrowerwebpageactivity)
    {
        activity = umpaybrowerwebpageactivity;
    }

    @Override
    public final void onClick(View view2)
    {
        if (view2.getId() == 2131166351)
        {
            activity.finish();
            activity.overridePendingTransition(2130968594, 2130968595);
        }
    }
}
