/*
 * Repacks a returned card Intent into message 18 for the fragment's uiHandler, so
 * updateOneCardInfo runs on the handler's thread rather than this one.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;

final class PageFragmentIntentThread extends Thread {
    final HomeCardFragment fragment;
    final Intent intent;
    PageFragmentIntentThread(HomeCardFragment fragment,Runnable runnable, Intent intent){
        super(runnable);
        this.fragment=fragment;
        this.intent=intent;
    }
    @Override
    public final void run() {
        Intent intent = this.intent;
        CardBean returnbean = (CardBean) intent.getSerializableExtra("cardBean");
        BillPeriod echobill = (BillPeriod) intent.getSerializableExtra("visaBill");
        // A missing index extra becomes -1, which PageFragmentHandler skips without updating any
        // card.
        int position = intent.getIntExtra("index", -1);
        Message msg = fragment.uiHandler.obtainMessage();
        Bundle bl = new Bundle();
        // Keys here must match those PageFragmentHandler reads; cardBean is stored as returnBean.
        bl.putSerializable("returnBean", returnbean);
        bl.putSerializable("visaBill", echobill);
        bl.putInt("index", position);
        msg.setData(bl);
        msg.what = 18;
        fragment.uiHandler.sendMessage(msg);
    }
}
