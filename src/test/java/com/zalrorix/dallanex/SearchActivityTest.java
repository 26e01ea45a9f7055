package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The outlet map of a bank: a search around the last fix ends in the map stand-in's "no outlet" answer. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchAroundFixReportsNoOutletInRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)
                .putExtra("bankname", "招商银行").putExtra("bankid", "5")).setup().get();
        ShadowLooper.idleMainLooper();
        SelectRangeActivity.setRange(2000);
        activity.findViewById(R.id.locbtn11).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("抱歉！2公里内没有招商银行的网点，换个查询条件再试试吧。", ShadowToast.getTextOfLatestToast());
    }
}
