/*
 * Click handler that finishes the AccountDetailActivity it was built with.
 */
package com.zalrorix.dallanex.myMoney;

import android.view.View;

final class CloseActivityListener
    implements android.view.View.OnClickListener
{

    CloseActivityListener(AccountDetailActivity accountdetailactivity)
    {
        activity = accountdetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Requires the activity's intent to carry an extras bundle, because getString is called on
        // it directly before finish.
        String comeFrom = activity.getIntent().getExtras().getString("come_from");
        if(comeFrom != null)
        {
            comeFrom.equals("sms_receiver");
        }
        activity.finish();
    }

    final AccountDetailActivity activity;
}
