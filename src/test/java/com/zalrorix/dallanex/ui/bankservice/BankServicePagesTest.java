package com.zalrorix.dallanex.ui.bankservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The bank-service bank list filters by pinyin and opens a bank's service page, whose rows open its menus. */
@RunWith(RobolectricTestRunner.class)
public class BankServicePagesTest {

    @Test
    public void pinyinFilterPicksBankAndServiceRowOpensPhoneMenu() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        DallanexBankserviceSelectBank select = Robolectric.buildActivity(DallanexBankserviceSelectBank.class,
                new Intent(app, DallanexBankserviceSelectBank.class)).setup().get();
        ((EditText) select.findViewById(R.id.et_bankname)).setText("b");
        ListView list = (ListView) select.findViewById(R.id.lv_banklist);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(select).getNextStartedActivity();
        assertEquals(DallanexBankservicePage.class.getName(), page.getComponent().getClassName());
        assertEquals("北京银行", page.getStringExtra("bankname"));

        DallanexBankservicePage service = Robolectric.buildActivity(DallanexBankservicePage.class, page).setup().get();
        assertEquals("北京银行", ((TextView) service.findViewById(R.id.title_textview)).getText().toString());
        ViewGroup net = (ViewGroup) service.findViewById(R.id.bankservice_net);
        assertEquals("电话银行", ((TextView) net.getChildAt(0)).getText().toString());
        net.performClick();
        Intent navi = shadowOf(service).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("tel", navi.getStringExtra("type"));
        assertEquals(page.getStringExtra("bankid"), navi.getStringExtra("bankid"));
    }
}
