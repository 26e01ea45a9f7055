package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillDetailInfoActivityTest {

    private static BillDetailInfoActivity open(String comeFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailInfoActivity.class);
        intent.putExtra("bill_sms_id", 0L);
        intent.putExtra("bill_date", "2013-12-01");
        intent.putExtra("come_from", comeFrom);
        return Robolectric.buildActivity(BillDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBillDateAndClosesOnBack() {
        BillDetailInfoActivity activity = open("bill_list");
        assertEquals("账单详细", ((TextView) activity.findViewById(R.id.normal_title_tv)).getText().toString());
        assertEquals("2013-12-01", ((TextView) activity.findViewById(R.id.bill_date)).getText().toString());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keysAreSwallowedWhenOpenedFromAnSms() {
        BillDetailInfoActivity activity = open("sms_receiver");
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
