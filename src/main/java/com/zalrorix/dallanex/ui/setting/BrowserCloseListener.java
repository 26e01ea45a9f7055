/*
 * Click listener for the in-app browser's title bar that finishes the browser activity with the
 * push-right animation when the back view is tapped; clicks on other views are ignored.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import com.zalrorix.dallanex.R;

final class BrowserCloseListener
    implements android.view.View.OnClickListener
{

    final DallanexBrowerWebPageActivity activity;

    BrowserCloseListener(DallanexBrowerWebPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == R.id.title_back)
        {
            activity.finish();
            // Called right after finish so the exit uses this animation pair.
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
