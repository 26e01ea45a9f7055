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

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadsetActivityTest {

    /** A loan alarm picked on the date wheel and saved is stored and scheduled with AlarmManager. */
    @Test
    public void savedLoanAlarmIsStoredAndScheduled() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app; // the app's first screen sets it
        Intent intent = new Intent(app, loadsetActivity.class)
                .putExtra("bankid", "3").putExtra("bankname", "招商银行").putExtra("style", "loadstyle");
        loadsetActivity activity = Robolectric.buildActivity(loadsetActivity.class, intent).setup().get();

        activity.findViewById(R.id.repayitem).performClick();
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String day = activity.dateText.getText().toString();
        assertTrue(day, day.startsWith("每月"));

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
        assertEquals(10, c.getInt(c.getColumnIndex("hour")));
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
        assertEquals(AlarmManager.INTERVAL_HOUR, next.getIntervalMs());
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(String.valueOf(id), fired.getStringExtra("id"));
        assertEquals("repeat", fired.getStringExtra("playmode"));
        assertTrue(activity.isFinishing());
    }
}
