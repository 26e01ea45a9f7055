package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FundBroadcastReceiverTest {

    /** The fund page fragment's receiver: a failed trade is kept and a refresh is offered; a refresh reloads the page with the user's fund token. */
    @Test
    public void failedTradeOffersRefreshAndRefreshReloadsTheFundPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FundPageFragment page = new FundPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        shadowOf(Looper.getMainLooper()).idle();

        host.sendBroadcast(new Intent("tradingFailed").putExtra("fundCode", "000001").putExtra("applySerial", "S9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000001", page.lastUrl);
        assertEquals("刷新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_findpwd_okbtn)).getText().toString());

        com.zalrorix.dallanex.account.AccountManager2.getInstance().setUserValue(com.zalrorix.dallanex.account.PrefKey.KEY_SHUMI_TOKEN_ID, "T7");
        page.webView.loadUrl("http://127.0.0.1:18089/other?tokenid=&a=1");
        host.sendBroadcast(new Intent("refreshFundPage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:18089/other?tokenid=T7&a=1", shadowOf(page.webView).getLastLoadedUrl());
    }
}
