package com.zalrorix.dallanex.ui.navi;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertFalse;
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

/** The SMS-bank form of a bank not bound shows no cooperation tip, not even an empty line. */
@RunWith(RobolectricTestRunner.class)
public class SmsFormTipTest {

    @Test
    public void unboundBankFormHasNoTip() throws Exception {
        ViewMessageActivityTest.bundledBanks(RuntimeEnvironment.getApplication());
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
    }
}
