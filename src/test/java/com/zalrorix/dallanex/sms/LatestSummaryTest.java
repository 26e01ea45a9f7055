package com.zalrorix.dallanex.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The left menu's latest-message summary on fresh data: a bank SMS stored before anything else opened the SMS store. */
@RunWith(RobolectricTestRunner.class)
public class LatestSummaryTest {

    @Test
    public void leftMenuShowsTheLatestBankSmsAndItsUnreadCount() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        ChargeDetail sms = new ChargeDetail();
        sms.setReceiver("95555");
        sms.setAddress("1765000000000");
        sms.setText("您尾号1234的信用卡消费人民币88.00元");
        sms.setSubject("5");
        sms.setCode("招商银行");
        sms.setState(0);
        new SmsDatabaseHelper2(app).insertMessage(sms);

        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("招商银行", ((TextView) home.findViewById(R.id.summary_title)).getText().toString());
        assertEquals("您尾号1234的信用卡消费人民币88.00元", ((TextView) home.findViewById(R.id.summary_value)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.badge_count)).getText().toString());
    }
}
