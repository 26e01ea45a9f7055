package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsPopupActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LoadsetActivityTest {

    /** A loan alarm picked on the day and time wheels (day 20, 8:35) and saved is stored and scheduled with AlarmManager. */
    @Test
    public void savedLoanAlarmIsStoredAndScheduled() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app; // the app's first screen sets it
        Intent intent = new Intent(app, loadsetActivity.class)
                .putExtra("bankid", "3").putExtra("bankname", "招商银行").putExtra("style", "loadstyle");
        loadsetActivity activity = Robolectric.buildActivity(loadsetActivity.class, intent).setup().get();
        assertEquals("提前两天", activity.advanceText.getText().toString());

        activity.findViewById(R.id.repayitem).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.loaddaypiker)).setCurrentItem(19);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("每月20日", activity.dateText.getText().toString());

        activity.findViewById(R.id.settimeitem).performClick();
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.hour)).setCurrentItem(8);
        ((WheelView) time.findViewById(R.id.mins)).setCurrentItem(35);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("8:35", activity.timeText.getText().toString());

        activity.findViewById(R.id.swipetip).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS,
                "bankid = 3 and bankname = ?", new String[] {"招商银行"}, null);
        assertNotNull(c);
        assertTrue(c.moveToLast());
        long id = c.getLong(0);
        long alarmTime = c.getLong(c.getColumnIndex("alarmtime"));
        assertEquals(20, c.getInt(c.getColumnIndex("date")));
        assertEquals(8, c.getInt(c.getColumnIndex("hour")));
        assertEquals(35, c.getInt(c.getColumnIndex("minutes")));
        assertEquals(2, c.getInt(c.getColumnIndex("advancetime")));
        c.close();

        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            if (a.operation != null && "com.zalrorix.dallanex.clock.repeating".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                next = a;
            }
        }
        assertNotNull(next);
        assertEquals(alarmTime, next.getTriggerAtMs());
        assertEquals("08:35", String.format("%tR", alarmTime));
        assertEquals(AlarmManager.INTERVAL_HOUR, next.getIntervalMs());
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(String.valueOf(id), fired.getStringExtra("id"));
        assertEquals("repeat", fired.getStringExtra("playmode"));
        assertTrue(activity.isFinishing());
    }

    /** The set screen as the alarm list opens it for a repay SMS due 2026-12-22, on the bank's alarm of day 20 at 8:35. */
    private static loadsetActivity openFromSms(Context app) {
        return openFromSms(app, "您的账单应还款1200元");
    }

    /** The same, for an SMS that carries the given message body (null: none). */
    private static loadsetActivity openFromSms(Context app, String body) {
        AppState.AppContext = app;
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        AlarmListActivityTest.insertAlarm(app, 5, 20, 8, 35);
        Intent sms = new Intent(app, AlarmListActivity.class).putExtra("bankid", 5).putExtra("bankname", "招商银行")
                .putExtra("year", 2026).putExtra("month", 12).putExtra("date", 22).putExtra("body", body).putExtra("type", "0");
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, sms).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) list.findViewById(R.id.setting_listview)).performItemClick(0);
        return Robolectric.buildActivity(loadsetActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The date dialog of an SMS alarm opens its year wheel on the SMS's year. */
    @Test
    public void smsDateWheelShowsTheSmsYear() {
        loadsetActivity activity = openFromSms(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.repayitem).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        WheelView year = (WheelView) date.findViewById(R.id.give_save_year);
        assertEquals("2026", year.getItemText(year.getCurrentItem()));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2026年12月22日", activity.dateText.getText().toString());
    }

    /** An alarm saved from the SMS path without a picked time rings at the 10:00 its row shows. */
    @Test
    public void smsAlarmRingsAtTheTimeItsRowShows() {
        Context app = RuntimeEnvironment.getApplication();
        loadsetActivity activity = openFromSms(app);
        assertEquals("10:00", activity.timeText.getText().toString());
        activity.findViewById(R.id.swipetip).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, "bankid = 5", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(10, c.getInt(c.getColumnIndex("hour")));
        assertEquals(0, c.getInt(c.getColumnIndex("minutes")));
        long alarmTime = c.getLong(c.getColumnIndex("alarmtime"));
        c.close();
        assertEquals("2026-12-22 10:00", String.format("%tF %<tR", alarmTime));
    }

    /** A repay SMS due 2027-03-01 set up from its popup with the two days' notice: the alarm keeps its due date and rings on 2027-02-27. */
    @Test
    public void smsAlarmDueOnTheFirstRingsTwoDaysBefore() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        Intent sms = new Intent(app, SmsPopupActivity.class)
                .putExtra("com.zalrorix.dallanex.extras_from_address", "95555")
                .putExtra("com.zalrorix.dallanex.extras_message_body", "您的账单应还款1200元")
                .putExtra("com.zalrorix.dallanex.extras_date", "1700000000000")
                .putExtra("com.zalrorix.dallanex.extras_year", 2027).putExtra("com.zalrorix.dallanex.extras_month", 3)
                .putExtra("com.zalrorix.dallanex.extras_day", 1).putExtra("com.zalrorix.dallanex.extras_bankname", "招商银行")
                .putExtra("com.zalrorix.dallanex.extras_bankid", "5");
        Robolectric.buildActivity(SmsPopupActivity.class, sms).setup().get().findViewById(R.id.peckButton).performClick();
        loadsetActivity activity = Robolectric.buildActivity(loadsetActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("提前两天", activity.advanceText.getText().toString());
        activity.findViewById(R.id.swipetip).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, "bankid = 5", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("2027-3-1", c.getInt(c.getColumnIndex("year")) + "-" + c.getInt(c.getColumnIndex("month")) + "-" + c.getInt(c.getColumnIndex("date")));
        long alarmTime = c.getLong(c.getColumnIndex("alarmtime"));
        c.close();
        assertEquals("2027-02-27 10:00", String.format("%tF %<tR", alarmTime));
    }

    /** A memo typed on an SMS alarm whose SMS carried no message body is stored as the memo's user text. */
    @Test
    public void memoTypedOnSmsAlarmWithoutBodyIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        loadsetActivity activity = openFromSms(app, null);
        activity.memoInput.setText("工资卡还款");
        activity.findViewById(R.id.swipetip).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, "bankid = 5", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("工资卡还款|", c.getString(c.getColumnIndex("memo")));
        c.close();
    }
}
