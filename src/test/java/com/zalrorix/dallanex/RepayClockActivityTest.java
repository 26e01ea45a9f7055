package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.clock.AlarmDatabaseHelper;
import com.zalrorix.dallanex.clock.AlarmListActivityTest;
import com.zalrorix.dallanex.database.DbCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class RepayClockActivityTest {

    /** A monthly alarm stored more than a month ahead is rescheduled to its next day once the list shows it. */
    @Test
    public void staleMonthlyAlarmIsRescheduledOnce() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        int bank = -1;
        for (BankRecord b : BankMgr.getInstance().listAllBanks()) {
            if (b.getBankId().matches("\\d+")) {
                bank = Integer.parseInt(b.getBankId());
                break;
            }
        }
        long id = AlarmListActivityTest.insertAlarm(app, bank, 15, 9, 5);
        SQLiteDatabase db = new AlarmDatabaseHelper(app).getWritableDatabase();
        db.execSQL("update alarms set alarmtime = ? where _id = ?",
                new Object[] {System.currentTimeMillis() + 40 * 86400000L, id});
        db.close();

        RepayClockActivity activity = Robolectric.buildActivity(RepayClockActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list);
        ShadowLooper.idleMainLooper();

        assertTrue(!activity.needsReminder);
        Cursor c = new AlarmDatabaseHelper(app).getReadableDatabase()
                .rawQuery("select alarmtime from alarms where _id = " + id, null);
        c.moveToFirst();
        long next = c.getLong(0);
        c.close();
        assertTrue(next - System.currentTimeMillis() <= 31 * 86400000L);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每月15日9:05", ((TextView) row.findViewById(R.id.clockDate)).getText().toString());
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean scheduled = false;
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            scheduled |= a.getTriggerAtMs() == next
                    && String.valueOf(id).equals(shadowOf(a.operation).getSavedIntent().getStringExtra("id"));
        }
        assertTrue(scheduled);
    }

    /** Back hands the caller the number of alarms listed. */
    @Test
    public void backReturnsTheAlarmCount() {
        AlarmListActivityTest.insertAlarm(RuntimeEnvironment.getApplication(), 1, 20, 10, 0);
        RepayClockActivity activity = Robolectric.buildActivity(RepayClockActivity.class).setup().get();
        activity.findViewById(R.id.action_nav_home).performClick();
        assertEquals(6, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("count", -1));
    }
}
