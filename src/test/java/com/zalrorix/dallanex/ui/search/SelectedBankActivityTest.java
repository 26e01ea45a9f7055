package com.zalrorix.dallanex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The bank picker the repay-clock settings open: the tapped bank comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class SelectedBankActivityTest {

    @Test
    public void tappedBankIsReturned() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        SelectedBankActivity activity = Robolectric.buildActivity(SelectedBankActivity.class,
                new Intent(app, SelectedBankActivity.class).putExtra("fromtype", "loadset").putExtra("simple", true)).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.bankList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && "招商银行".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("bankid"));
        assertEquals("招商银行", shadowOf(activity).getResultIntent().getStringExtra("bankname"));
        assertTrue(activity.isFinishing());
    }
}
