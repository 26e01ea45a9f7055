package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.receiver.alarmreceiver;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertActivityTest {

    /** Today as the app's start sets it (android.text.format.Time reads 1970 under Robolectric). */
    private static void today(Calendar now) {
        AppState.currentYear = AppState.selectedYear = now.get(Calendar.YEAR);
        AppState.currentMonth = AppState.selectedIndex = AppState.selectedMonth = now.get(Calendar.MONTH) + 1;
        AppState.currentDay = AppState.tabIndex = now.get(Calendar.DATE);
    }

    @After
    public void quiet() {
        today(Calendar.getInstance());
        DallanexReceiver.alarmsScheduled = false;
        alarmreceiver.alarmPending = false;
        alarmreceiver.firedAlarmIds.clear();
    }

    /** A card's repay alarm, set again by the app and fired on its day and minute: the alert shows
     *  the card's reminder and rings; another alarm taking over the ringing closes it. */
    @Test
    public void dueCardAlarmShowsTheReminderUntilAnotherRings() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        Calendar now = Calendar.getInstance();
        AppState.isShowAlertList = false;
        quiet();
        CardDao.clearAll();
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234565555");
        card.setNote("5555");
        card.setRingTime(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        card.setRepayDate(now.get(Calendar.DATE));
        card.setClockAdvanceDays(0);
        card.setClockState(0);
        String id = String.valueOf(CardDao.saveCard(card));

        // the app's own "time changed" signal sets every switched-on card alarm again
        app.sendBroadcast(new Intent(app, DallanexReceiver.class).setAction("com.zalrorix.dallanex.simulate_timechange"));
        ShadowLooper.idleMainLooper();
        today(now);
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm set = null;
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            if (id.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("id"))) {
                set = a;
            }
        }
        am.fireAlarm(set);
        ShadowLooper.idleMainLooper();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(id, alert.getStringExtra("alarm_id"));

        AlarmAlertActivity activity = Robolectric.buildActivity(AlarmAlertActivity.class, alert).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString();
        assertTrue(text, text.startsWith("您工商银行的") && text.endsWith("号前还贷，请及时还贷！"));
        Intent ring = shadowOf(app).getNextStartedService();
        while (!"com.zalrorix.clock.alarmservice".equals(ring.getAction())) {
            ring = shadowOf(app).getNextStartedService();
        }
        assertEquals(id, ring.getStringExtra("alarm_id"));

        Robolectric.buildService(Alarmservice.class, ring).create().startCommand(0, 1)
                .withIntent(new Intent(ring).putExtra("alarm_id", "99")).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** A card's alarm that fires again while the app has no running task (it shows no screen) is held for later, with no crash. */
    @Test
    public void alarmFiredAgainWithNoRunningTaskIsHeld() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        org.robolectric.util.ReflectionHelpers.setStaticField(DallanexReceiver.class, "appContext", app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        AppState.isShowAlertList = false;
        CardDao.clearAll();
        Intent fired = new Intent(app, alarmreceiver.class).setAction("com.zalrorix.dallanex.clock.repeating")
                .putExtra("playmode", "repeat").putExtra("id", "7").putExtra("music", "");
        app.sendBroadcast(fired);
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        assertTrue(alarmreceiver.alarmPending);
    }
}
