package com.zalrorix.dallanex.ui.slidingmenu.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.fund.trade.FundTradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShumiSdkFundTradingActivityTest {

    /** A purchase from the fund page opens the trading screen, whose fragment gets the trade. */
    @Test
    public void purchaseOpensTradingScreenWithTheTrade() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShumiSdkPurchaseFundParam param = new ShumiSdkPurchaseFundParam();
        param.setParam("P", "000001", "Fund", "1", "A", "0");

        FundTradeHelper.purchase(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShumiSdkFundTradingActivity.class.getName(), intent.getComponent().getClassName());

        ShumiSdkFundTradingActivity trading = Robolectric.buildActivity(ShumiSdkFundTradingActivity.class, intent)
                .setup().get();
        Fragment fragment = trading.getSupportFragmentManager().findFragmentById(R.id.container_root);
        assertTrue(fragment instanceof FundTradingFragment);
        assertEquals("purchase", fragment.getArguments().getString(FundTradeHelper.EXTRA_ACTION));
        assertTrue(fragment.getArguments().getSerializable(FundTradeHelper.EXTRA_PARAM) instanceof ShumiSdkPurchaseFundParam);
    }
}
