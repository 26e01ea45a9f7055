package com.zalrorix.dallanex.ui.scansms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DallanexScanSmsProcessActivityTest {

    private static Intent record(int step, String amount, String type) {
        AccountRecord r = new AccountRecord();
        r.setCurrency("人民币");
        r.setAmount(amount);
        r.setTransactionType(type);
        return new Intent("show_record_count").putExtra("com.zalrorix.dallanex.mymoney.userdata", 12345)
                .putExtra("com.zalrorix.dallanex.record_step", step)
                .putExtra("com.zalrorix.dallanex.recorddata", r);
    }

    private static String text(DallanexScanSmsProcessActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each counted record adds its yuan amount to income or expense and shows the record count. */
    @Test
    public void countedRecordsAreSummedByDirection() {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DallanexScanSmsProcessActivity.class)
                .putExtra("dest_class", SlidingActivity.class.getName());
        DallanexScanSmsProcessActivity activity = Robolectric
                .buildActivity(DallanexScanSmsProcessActivity.class, start).setup().get();
        assertEquals("扫描短信", text(activity, R.id.layout_head_text));
        app.sendBroadcast(record(1, "1234.5", "income"));
        app.sendBroadcast(record(2, "20", "expense"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(activity, R.id.record_count));
        assertEquals("1,234", text(activity, R.id.bank_card_amount));
        assertEquals(".50", text(activity, R.id.bank_card_amount_detail));
        assertEquals("20", text(activity, R.id.wallet_amount));
        assertEquals(".00", text(activity, R.id.wallet_amount_detail));
    }
}
