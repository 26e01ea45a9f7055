package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.clock.loadsetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS popup shows the message and hands its date and bank to the alarm setup screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsPopupActivityTest {

    @Test
    public void popupShowsSmsAndOpensAlarmSetup() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SmsPopupActivity.class)
                .putExtra("com.zalrorix.dallanex.extras_from_address", "95588")
                .putExtra("com.zalrorix.dallanex.extras_message_body", "Repay 300.00 by the 20th")
                .putExtra("com.zalrorix.dallanex.extras_date", "1700000000000")
                .putExtra("com.zalrorix.dallanex.extras_year", 2026)
                .putExtra("com.zalrorix.dallanex.extras_month", 11)
                .putExtra("com.zalrorix.dallanex.extras_day", 20)
                .putExtra("com.zalrorix.dallanex.extras_bankname", "ICBC")
                .putExtra("com.zalrorix.dallanex.extras_bankid", "3");
        SmsPopupActivity popup = Robolectric.buildActivity(SmsPopupActivity.class, intent).setup().get();
        assertEquals("95588", ((TextView) popup.findViewById(R.id.clock_name)).getText().toString());
        assertEquals("Repay 300.00 by the 20th", ((TextView) popup.findViewById(R.id.clock_message_body)).getText().toString());

        popup.findViewById(R.id.peckButton).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(loadsetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2026, next.getIntExtra("year", 0));
        assertEquals(11, next.getIntExtra("month", 0));
        assertEquals(20, next.getIntExtra("date", 0));
        assertEquals(3, next.getIntExtra("bankid", 0));
        assertEquals("Repay 300.00 by the 20th", next.getStringExtra("note"));
        assertTrue(popup.isFinishing());
    }
}
