/*
 * Applies card updates on the thread whose Looper this handler was created on: message 16 carries
 * an Object array of bean and count, and message 18 carries a Bundle filled by
 * PageFragmentIntentThread.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;

final class PageFragmentHandler extends Handler{
    final HomeCardFragment fragment;
    PageFragmentHandler(HomeCardFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // objs[0] is the CardBean and objs[1] an Integer count; a null bean is skipped.
                Object[] objs = (Object[]) msg.obj;
                CardBean bean = (CardBean) objs[0];
                if (bean != null) {
                    Integer count = (Integer) objs[1];
                    fragment.updateOneCardInfo(bean, count.intValue());
                }
                break;
            case 18:
                // The static needsRefresh flag is cleared before the index check, so even a -1
                // index clears it.
                HomeCardFragment.needsRefresh = false;
                Bundle bl = msg.getData();
                CardBean returnbean = (CardBean) bl.getSerializable("returnBean");
                BillPeriod echobill = (BillPeriod) bl.getSerializable("visaBill");
                int position = bl.getInt("index");
                if (position != -1)
                    fragment.updateOneCardInfo(returnbean, echobill, position);
                break;
            default:
                break;
        }

    }

}
