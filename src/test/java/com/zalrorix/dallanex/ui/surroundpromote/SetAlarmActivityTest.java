package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.clock.ClockDateUtil;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.payment.model.PaymentRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zalrorix.framework.util.MaxByteLengthEditText;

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

    /** The 31st picked in January and the month wheel turned to April gives the 30th, April's last day. */
    @Test
    public void turningTheMonthToAShorterOneKeepsTheLastDay() {
        SetAlarmActivity setter = newReminder();
        setter.findViewById(R.id.set_date_layout).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        WheelView month = (WheelView) date.findViewById(R.id.wheel_month);
        month.setCurrentItem(0);
        ((WheelView) date.findViewById(R.id.wheel_day)).setCurrentItem(30);
        // Dragged up by three and a half rows (a row is twice the 18sp text), so three months on.
        float up = 200 - 3.5f * 2 * 18 * setter.getResources().getDisplayMetrics().scaledDensity;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, up, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, up, 0));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ClockDateUtil.getCurrentYear() + "年4月30日", setter.dateText.getText().toString());
    }

    private static SetAlarmActivity newReminder() {
        Application app = RuntimeEnvironment.getApplication();
        Intent set = new Intent(app, SetAlarmActivity.class).putExtra("itemid", "9103")
                .putExtra("shopname", "咖啡馆").putExtra("bankname", "招商银行").putExtra("bankid", "5");
        return Robolectric.buildActivity(SetAlarmActivity.class, set).setup().get();
    }

    /** The title row's dialog sets the reminder's brief and lets the rows answer taps again. */
    @Test
    public void titleRowSetsTheBrief() {
        SetAlarmActivity setter = newReminder();
        setter.findViewById(R.id.title_layout).performClick();
        AlertDialog title = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((MaxByteLengthEditText) title.findViewById(R.id.edit_title)).setText("咖啡买一送一");
        title.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("咖啡买一送一", setter.infoText.getText().toString());
        assertFalse(SetAlarmActivity.isRingtonePicking);
    }

    /** A new reminder's rows show their texts and take room on screen; saving before a date is picked asks for one. */
    @Test
    public void saveWithoutDateAsksForOne() {
        SetAlarmActivity setter = newReminder();
        assertEquals("10:00", setter.timeText.getText().toString());
        assertTrue(setter.findViewById(R.id.set_music_layout).getHeight() > 0);
        setter.findViewById(R.id.btn_radio_remind_save).performClick();
        assertEquals("请设置提醒日期", ShadowToast.getTextOfLatestToast());
    }

    /** A ringtone the picker returns by its file path, which the media lookup does not find, is kept with the default label. */
    @Test
    public void pickedRingtoneNotFoundKeepsTheChoice() {
        SetAlarmActivity setter = newReminder();
        setter.findViewById(R.id.set_music_layout).performClick();
        Intent picker = shadowOf(setter).getNextStartedActivity();
        String path = "/system/media/audio/ringtones/Ring.ogg";
        shadowOf(setter).receiveResult(picker, 220, new Intent().putExtra("myuri", path));
        assertEquals("默认铃声", ((TextView) setter.findViewById(R.id.set_music_text)).getText().toString());
        assertEquals(path, setter.ringtoneUriText);
    }

    /** A reminder stored for last year, opened from the reminder list, opens its date wheel on the wheel's first year. */
    @Test
    public void pastYearOpensOnTheFirstYear() {
        Application app = RuntimeEnvironment.getApplication();
        int year = ClockDateUtil.getCurrentYear();
        PaymentRecord r = new PaymentRecord();
        r.setTitle("9104");
        r.setState(year - 1);
        r.setCount(11);
        r.setFlag(20);
        r.setLevel(9);
        r.setRemark("");
        new AlarmDbHelper(app).insertAlert(r);
        Intent open = new Intent(app, SetAlarmActivity.class).putExtra("itemid", "9104").putExtra("showmodify", true)
                .putExtra("show_link", "yes");
        SetAlarmActivity setter = Robolectric.buildActivity(SetAlarmActivity.class, open).setup().get();

        setter.findViewById(R.id.set_date_layout).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(year + "年11月20日", setter.dateText.getText().toString());
    }
}
