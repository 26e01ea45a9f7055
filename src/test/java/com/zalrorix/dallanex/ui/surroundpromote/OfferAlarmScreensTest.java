package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offer's reminder: SetAlarmActivity saves it, the reminder screen shows it and ends it. */
@RunWith(RobolectricTestRunner.class)
public class OfferAlarmScreensTest {

    @Test
    public void savedReminderShowsOnResetScreenAndEndRemoves() {
        Application app = RuntimeEnvironment.getApplication();
        Intent set = new Intent(app, SetAlarmActivity.class).putExtra("itemid", "9101").putExtra("showmodify", false)
                .putExtra("bankname", "招商银行").putExtra("bankid", "5");
        SetAlarmActivity setter = Robolectric.buildActivity(SetAlarmActivity.class, set).setup().get();
        assertEquals(setter.getString(R.string.set_radio_title), ((TextView) setter.findViewById(R.id.text_titlebar)).getText().toString());
        setter.dateText.setText("2030年1月2日");
        setter.pickedTime.startIndex = 2030;
        setter.pickedTime.endIndex = 1;
        setter.pickedTime.selectedIndex = 2;
        setter.pickedTime.pageSize = 9;
        setter.pickedTime.currentPage = 5;
        setter.findViewById(R.id.btn_radio_remind_save).performClick();
        assertEquals(20000, shadowOf(setter).getResultCode());
        assertNotNull(new AlarmDbHelper(app).getAlert("9101"));

        ShareInfo offer = new ShareInfo();
        offer.setTitle("9101");
        offer.setContent("Near Cafe");
        offer.setTotal(2);
        offer.setPageIndex(9);
        offer.setPageSize(5);
        ResetAlertActivity reset = Robolectric.buildActivity(ResetAlertActivity.class,
                new Intent(app, ResetAlertActivity.class).putExtra("key_surround", offer)).setup().get();
        assertEquals("2030-1-2 9:05", ((TextView) reset.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals("Near Cafe", ((TextView) reset.findViewById(R.id.surround_loc)).getText().toString());
        reset.findViewById(R.id.del_alarm_btn).performClick();
        assertNull(new AlarmDbHelper(app).getAlert("9101"));
        assertTrue(reset.isFinishing());
    }
}
