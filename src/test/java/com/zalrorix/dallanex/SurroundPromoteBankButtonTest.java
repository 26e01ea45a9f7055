package com.zalrorix.dallanex;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.shownTexts;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The offer list's title button that opens the bank list reads so. */
@RunWith(RobolectricTestRunner.class)
public class SurroundPromoteBankButtonTest
{
    @Test
    public void bankListButtonReadsWhatItOpens() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        StartApp.locateAt(app, 31.23, 121.50);
        // the bundled bank list, as a first start copies it
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        // as the left menu and the home tab open it
        SurroundPromoteActivity list = open(SurroundPromoteActivity.class, new Intent());
        assertEquals("选择银行", list.bankTypeButton.getText().toString());
        tapText(shown(list), "选择银行");
        assertTrue(list.bankPopup2.isShowing());
        assertTrue(shownTexts(list.bankPopup2.getContentView()).toString(), shownTexts(list.bankPopup2.getContentView()).contains("交通银行"));
        assertNamed(list.bankPopup2.getContentView());
        assertAnswered(list.bankPopup2.getContentView());
    }
}
