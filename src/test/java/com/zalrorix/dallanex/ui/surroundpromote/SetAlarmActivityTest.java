package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clock.ClockDateUtil;
import com.zalrorix.dallanex.clockwidget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmActivityTest {

    /** An offer reminder's date and time rows open their wheels, and "确定" sets the date and time picked. */
    @Test
    public void dateAndTimeWheelsSetTheReminder() {
        Application app = RuntimeEnvironment.getApplication();
        Intent set = new Intent(app, SetAlarmActivity.class).putExtra("itemid", "9102").putExtra("showmodify", false)
                .putExtra("bankname", "招商银行").putExtra("bankid", "5");
        SetAlarmActivity setter = Robolectric.buildActivity(SetAlarmActivity.class, set).setup().get();

        setter.findViewById(R.id.set_date_layout).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.wheel_month)).setCurrentItem(11);
        ((WheelView) date.findViewById(R.id.wheel_day)).setCurrentItem(21);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ClockDateUtil.getCurrentYear() + "年12月22日", setter.dateText.getText().toString());

        setter.findViewById(R.id.set_time_layout).performClick();
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.wheel_hours)).setCurrentItem(21);
        ((WheelView) time.findViewById(R.id.wheel_mins)).setCurrentItem(7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("21:07", setter.timeText.getText().toString());
        assertEquals(21, setter.pickedTime.pageSize);
        assertEquals(7, setter.pickedTime.currentPage);
    }
}
