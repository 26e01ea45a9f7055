package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DallaNexActivityTest {

    /** HeartBeatManager keeps the first context it is given: left set, a later test's heartbeat points the static prefs at this test's store. */
    @org.junit.After
    public void releaseHeartBeat() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalrorix.dallanex.heartbeat.HeartBeatManager.class, "instance", null);
    }

    /** Sync uploads queued by earlier tests expand their URLs with ContextHolder's context, which also points the static prefs. */
    @org.junit.Before
    public void currentAppPrefs() {
        com.zalrorix.dallanex.card.ContextHolder.appContext = RuntimeEnvironment.getApplication();
        PreferencesManager.init(RuntimeEnvironment.getApplication());
    }

    public static Intent launch() throws InterruptedException {
        StartApp.runningTask(RuntimeEnvironment.getApplication(), DallaNexActivity.class.getName());
        AppState.isNotificationEnabled = true;
        ActivityController<DallaNexActivity> controller = Robolectric.buildActivity(DallaNexActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            // Threads left by earlier tests can point the static prefs at their own app's store.
            PreferencesManager.init(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(controller.get()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        return next;
    }

    /** A fresh install (no valid appVer) sends the launcher to the help screen. */
    @Test
    public void firstRunOpensHelp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DallaNexApplication);
        DallaNexActivity.sHelpOnStart = true;
        assertEquals(HelpAct.class.getName(), launch().getComponent().getClassName());
    }

    /** Activated but not yet scanned: the SMS scan opens and is told to go on to SlidingActivity. */
    @Test
    public void unscannedUserGoesToSmsScanThenHome() throws Exception {
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putLong("latestSmsId", 42L);
        Intent next = launch();
        assertEquals(DallanexScanSmsProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SlidingActivity.class.getName(), next.getStringExtra("dest_class"));
        assertEquals(42L, PreferencesManager.getLong("key_max_scan_smsid", 0L));
        assertEquals(0L, PreferencesManager.getLong("latestSmsId", -1L));
    }

    /** Activated and scanned: the cards load and the main screen opens with them. */
    @Test
    public void scannedUserOpensSlidingActivity() throws Exception {
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putBoolean("scanSms", true);
        Intent next = launch();
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("card_list_flag", false));
    }

    /** Scanned with no card stored: the home draws its demo cards, stores no bill period for 招商银行 6666, queues no sync and shows no repay switch on it. */
    @Test
    public void demoCardsStoreNoBillPeriod() throws Exception {
        StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putBoolean("scanSms", true);
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, launch()).setup().get();
        assertEquals(android.view.View.INVISIBLE, com.zalrorix.dallanex.ui.card.CardBillRowTest.row(home, "6666").findViewById(R.id.toggle_repayment_layout).getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(new com.zalrorix.dallanex.myMoney.MyMoneyDBHelper(home).getReadableDatabase(), "bill_date"));
        assertEquals(0, DatabaseUtils.queryNumEntries(new com.zalrorix.dallanex.dataSync.DataSyncDbHelper(home).getReadableDatabase(), "record", "type = ?", new String[] {"billdate"}));
    }
}
