package com.zalrorix.dallanex.ui.navi;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankservicePage;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** The SMS-bank form reached from a card's bank-service page (a bank not bound) shows no cooperation tip and closes on 返回 with no field focused. */
@RunWith(RobolectricTestRunner.class)
public class SmsFormBackTest {

    @Test
    public void unboundFormShowsNoTipAndBackClosesIt() throws Exception {
        ViewMessageActivityTest.bundledBanks(RuntimeEnvironment.getApplication());
        // a finger leaves the phone in touch mode, where opening a form focuses nothing
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        DallanexBankservicePage service = open(DallanexBankservicePage.class, new Intent().putExtra("bankid", "5").putExtra("bankname", "招商银行"));
        tapText(shown(service), "短信银行");
        Activity navi = open(shadowOf(service).getNextStartedActivity());
        tapText(shown(navi), "账户查询");
        tapText(shown(navi), "余额查询");
        tapText(latestDialog(), "短信功能");
        Intent start = shadowOf(navi).getNextStartedActivity();
        assertFalse(start.hasExtra("isbind"));
        Activity form = open(start);
        assertFalse(form.findViewById(R.id.coop_tip).isShown());
        assertNamed(shown(form));
        assertAnswered(shown(form));
        assertNull(form.getCurrentFocus());
        tapText(shown(form), "返回");
        assertTrue(form.isFinishing());
    }
}
