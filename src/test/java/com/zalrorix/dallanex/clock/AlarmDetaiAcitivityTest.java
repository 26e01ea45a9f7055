package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.database.DbCopier;

import java.util.ArrayList;
import java.util.Calendar;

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
public class AlarmDetaiAcitivityTest {

    private static AlarmInfo alarm(String id) {
        AlarmInfo a = new AlarmInfo();
        a.setAlarmId(id);
        a.setBankId("3");
        a.setBankName("招商银行");
        a.setAlert("content://settings/system/ringtone");
        a.setHour(9);
        a.setMinute(5);
        a.setDate(15);
        a.setTempDay("15");
        a.setMessage("招商银行还款闹铃");
        a.setNote("");
        a.setSource("repeat");
        return a;
    }

    /** Two fired alarms listed; the first opened and put off to tomorrow: it is set again and leaves the list. */
    @Test
    public void remindTomorrowReschedulesAndLeavesTheList() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        ArrayList<AlarmInfo> fired = new ArrayList<AlarmInfo>();
        fired.add(alarm("7"));
        fired.add(alarm("8"));
        MutilClockActivity list = Robolectric.buildActivity(MutilClockActivity.class,
                new Intent(app, MutilClockActivity.class).putExtra("alarm_body", fired)).setup().get();
        ((LinearLayout) list.findViewById(R.id.list_item_block)).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();

        AlarmDetaiAcitivity detail = Robolectric.buildActivity(AlarmDetaiAcitivity.class, open).setup().get();
        assertEquals("每月15日  9:05", ((TextView) detail.findViewById(R.id.alarm_detail_time)).getText().toString());
        assertEquals("招商银行还款", ((TextView) detail.findViewById(R.id.alarm_detail_ahead_content)).getText().toString());
        detail.findViewById(R.id.alarm_detail_pull_out).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(detail.isFinishing());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent fires = shadowOf(next.operation).getSavedIntent();
        assertEquals("7", fires.getStringExtra("id"));
        assertEquals("simple", fires.getStringExtra("playmode"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals("您还有1个未处理闹钟", ((TextView) list.findViewById(R.id.clock_summary)).getText().toString());
    }

    /** A one-off alarm whose note has a title and nothing after it, opened from its popup: the detail shows the title. */
    @Test
    public void oneOffAlarmWithTitleOnlyShowsIt() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        AlarmDialogActivity popup = Robolectric.buildActivity(AlarmDialogActivity.class, AlarmDialogActivityTest
                .alert(AlarmDialogActivity.class, "7", 0).putExtra("playmode", "simple").putExtra("tempday", "-1").putExtra("note", "交房租|")).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        AlarmDetaiAcitivity detail = Robolectric.buildActivity(AlarmDetaiAcitivity.class, shadowOf(popup).getNextStartedActivity()).setup().get();
        assertEquals("交房租", ((TextView) detail.findViewById(R.id.remind_note)).getText().toString());
    }
}
