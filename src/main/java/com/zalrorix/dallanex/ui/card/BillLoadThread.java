/*
 * A background thread that has MyMoneyManager add the first bill period for the activity's card.
 * It reads cardInfo when it runs, not when it is built.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.myMoney.MyMoneyManager;

final class BillLoadThread extends Thread
{

    final DallanexCardDetailActivity activity;

    BillLoadThread(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        MyMoneyManager.getInstance();
        MyMoneyManager.addFirstBillPeriod(activity.cardInfo);
    }
}
