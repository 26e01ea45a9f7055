package com.zalrorix.dallanex.ui.setting;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.shownTexts;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.ui.card.CardBillRowTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zalrorix.dallanex.DallaNexActivity;
import com.zalrorix.dallanex.DallaNexActivityTest;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.myMoney.AccountDetailCache;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerRequestsTest;
import com.zalrorix.dallanex.ui.card.DepositCardFiguresTest;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An SMS template from the server's list, fetched by the settings page's data update, then read into a record. */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateUpdateTest {

    private final boolean helpOnStart = DallaNexActivity.sHelpOnStart;

    @After
    public void forget() throws Exception {
        LocalServer.start().state().catalog.remove("bi_5.5");
        LocalServer.start().state().catalog.remove("bi_2.12");
        CardDao.clearAll();
        DallaNexActivity.sHelpOnStart = helpOnStart;
    }

    /**
     * The server lists 招商银行 (SMS from 95000) and a 储蓄卡 支出 form of it (status 0, priority 5), which the bundled templates lack.
     * After the first run's scan of a deposit and a spend of 储蓄卡 6688, the settings page's data update stores the form with its status,
     * priority and memo; the rescan it offers then records the spend, and the card's home row and detail read both.
     */
    @Test
    public void serverTemplateRecordsTheSpend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().put("bi_2.12", ServerRequestsTest.entry("_list", "bank_list", "_tag", "bank", "id", "5", "name", "招商银行",
                "spell", "zhao shang yin hang", "sms", "95000"));
        LocalServer.start().state().put("bi_5.5", ServerRequestsTest.entry("_tag", "sms_template", "id", "41", "bank_id", "5", "type", "1", "card_type", "1",
                "template", "您尾号${card,n}的储蓄卡${month,n}月${day,n}日${hh,n}:${mm,n}支出${otherdesc,s}${money,n}元，余额${banlance,n}元",
                "status", "0", "priority", "5", "his_id", "2", "memo", "储蓄卡支出"));

        Calendar day = Calendar.getInstance();
        String date = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
        FirstRunScanTest.scan(day, "您尾号6688的储蓄卡" + date + "09:00转入工资8,000.00元，余额9,000.00元。",
                "您尾号6688的储蓄卡" + date + "10:00支出消费500.00元，余额8,500.00元。");
        // stands for the scan page's onDestroy (DallanexScanSmsProcessActivity), which drops the templates it cached per bank
        AccountDetailCache.getInstance().clearCache();

        // the settings page's update row, confirmed
        DallanexSettingActivity settings = Robolectric.buildActivity(DallanexSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_row_suggestion));
        LocalServer.awaitDialog(R.id.btn_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        LocalServer.await(() -> shownTexts(latestDialog()).contains(app.getString(R.string.updatesuccess)));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mymoney.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor stored = db.rawQuery("select status, priority, memo from template where id = ?", new String[] {"41"});
        stored.moveToFirst();
        assertEquals("0|5|储蓄卡支出", stored.getString(0) + "|" + stored.getString(1) + "|" + stored.getString(2));
        stored.close();
        db.close();

        // the rescan the update's notice opens
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent rescan = shadowOf(shadowOf(nm).getNotification(333333).contentIntent).getSavedIntent();
        ActivityController<RescanSmsActivity> scan = Robolectric.buildActivity(RescanSmsActivity.class, rescan).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocalServer.await(() -> !scan.get().scanning);
        scan.destroy();

        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        // the first start after the update reads all texts again (the update zeroes latestSmsId) and rewrites the card's balance
        // text by text (9,000.00, then 8,500.00) while the launcher reads the cards; the next start, once that copy has ended,
        // finds nothing new to read
        AtomicBoolean copied = new AtomicBoolean();
        BroadcastReceiver copyEnd = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                copied.set(true);
            }
        };
        app.registerReceiver(copyEnd, new IntentFilter("com.zalrorix.dallanex.scan_finish"));
        DallaNexActivityTest.launch();
        LocalServer.await(copied::get);
        app.unregisterReceiver(copyEnd);
        SlidingActivity home = (SlidingActivity) open(DallaNexActivityTest.launch());
        String figures = "本月支出 500.00|本月收入 8,000.00|余额 8,500.00|总收入 8,000.00|总支出 500.00";
        assertEquals(figures, DepositCardFiguresTest.figures(row(home, "6688")));
        tap(row(home, "6688").findViewById(R.id.carditem_bankname));
        DallanexCardDetailActivity detail = (DallanexCardDetailActivity) open(shadowOf(home).getNextStartedActivity());
        LocalServer.await(() -> DepositCardFiguresTest.figures(shown(detail)).contains("总支出"));
        assertEquals(figures, DepositCardFiguresTest.figures(shown(detail)));
    }
}
