package com.zalrorix.dallanex.ui.scansms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.myMoney.AccountRecordActivity;
import com.zalrorix.dallanex.myMoney.BillListActivity;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.receiver.FakeSmsProvider;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The first-run scan of an inbox with a spend, a deposit and a monthly bill from 95000, on the bundled data alone. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScanTest {

    private static void sms(Application app, long date, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", "95000");
        sms.put("date", date);
        sms.put("type", 1);
        sms.put("body", body);
        app.getContentResolver().insert(Uri.parse("content://sms/"), sms);
    }

    /**
     * The first run's scan of an inbox with a spend and a bill of credit card 1234 and a deposit to debit card 5678,
     * from 95000 on {@code day}; gives the home screen the scan goes on to.
     */
    public static Intent scanTwoCards(Calendar day) throws Exception {
        int month = day.get(Calendar.MONTH) + 1;
        int dom = day.get(Calendar.DAY_OF_MONTH);
        return scan(day, "您尾号1234的信用卡" + month + "月" + dom + "日10:30消费人民币1,200.00元。",
                "您尾号5678的储蓄卡" + month + "月" + dom + "日09:15转入工资5,000.00元，余额12,345.67元。",
                "您尾号1234的信用卡" + month + "月账单金额人民币3,456.78元，最低还款345.68元，到期还款日" + (month % 12 + 1) + "月8日。");
    }

    /** The first run's scan of an inbox holding these SMS from 95000, a second apart from {@code day} on; gives the home screen the scan goes on to. */
    public static Intent scan(Calendar day, String... bodies) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        new DbCopier("regex.db", app).copyDb(app);
        BankMgr.init(app);
        MyMoneyManager.setContext(app);
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        for (int i = 0; i < bodies.length; i++) {
            sms(app, day.getTimeInMillis() + i * 1000, bodies[i]);
        }
        PreferencesManager.putBoolean("fristrun", true);

        Intent start = new Intent(app, DallanexScanSmsProcessActivity.class).putExtra("dest_class", SlidingActivity.class.getName());
        DallanexScanSmsProcessActivity scan = Robolectric.buildActivity(DallanexScanSmsProcessActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocalServer.await(() -> !scan.copySmsTask.isAlive());
        for (int i = 0; i < 30 && shadowOf(scan).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void scanShowsCardsRecordsAndBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        Intent next = scanTwoCards(day);
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());

        // The home screen's card list: the credit card of 1234 and the debit card of 5678, both of 招商银行.
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, next).setup().get();
        ViewGroup list = (ViewGroup) home.findViewById(R.id.index_scroll_cardlist_layout);
        Map<String, CardBean> cards = new HashMap<String, CardBean>();
        // the home lists its cards once its load has run
        com.zalrorix.dallanex.server.LocalServer.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                CardBean card = (CardBean) list.getChildAt(i).getTag(R.id.tag_card_bean);
                if (card != null) {
                    cards.put(card.getTailNumber(), card);
                }
            }
            return cards.size() == 2;
        });
        assertEquals("招商银行", cards.get("1234").getBankName());
        assertEquals(1, cards.get("1234").getCardType());
        assertEquals("招商银行", cards.get("5678").getBankName());
        assertEquals(2, cards.get("5678").getCardType());

        // The credit card's bill list: the bill's amount and its repay date, the 8th of the next month.
        CardBean credit = cards.get("1234");
        Intent bills = new Intent(app, BillListActivity.class).putExtra("card_id", credit.getUserId())
                .putExtra("bank_id", credit.getBankCode()).putExtra("card_type", 1).putExtra("card_num", "1234")
                .putExtra("bank_name", credit.getBankName());
        BillListActivity billList = Robolectric.buildActivity(BillListActivity.class, bills).setup().get();
        BillRecord bill = (BillRecord) ((ExpandableListView) billList.findViewById(R.id.bl_listview)).getExpandableListAdapter().getChild(0, 0);
        Calendar repay = (Calendar) day.clone();
        repay.add(Calendar.MONTH, 1);
        repay.set(Calendar.DAY_OF_MONTH, 8);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(repay.getTime()), bill.getRepayDate());
        assertEquals("人民币:3456.78:元", bill.getMoney());
        assertEquals("345.68", bill.getMinRepayMoney());
        // The bill's period is stored with the bill's amount.
        List<String> periodAmounts = new ArrayList<String>();
        for (BillPeriod period : MyMoneyManager.getInfos()) {
            periodAmounts.add(period.getRepayMoney());
        }
        assertTrue(periodAmounts.toString(), periodAmounts.contains("3456.78"));

        // The account records of each card: the spend and the deposit, with their amounts and dates.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(date + " 10:30 支出 1200.00", record(app, "1234"));
        assertEquals(date + " 09:15 收入 5000.00", record(app, "5678"));
    }

    /** The scan marks the inbox's newest bank SMS read, as it does the older ones. */
    @Test
    public void scanMarksTheNewestSmsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        scan(day, "您尾号1234的信用卡" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币1,200.00元。");
        Cursor unread = app.getContentResolver().query(Uri.parse("content://sms/"), null, "read=0", null, null);
        assertEquals(0, unread.getCount());
        unread.close();
    }

    private static String record(Application app, String tail) {
        CardInfo card = new CardInfo();
        card.setCardNo(tail);
        card.setServiceNumber("5");
        Intent intent = new Intent(app, AccountRecordActivity.class).putExtra("card_data", card).putExtra("fristcurrency", "人民币");
        ExpandableListView list = (ExpandableListView) Robolectric.buildActivity(AccountRecordActivity.class, intent).setup().get()
                .findViewById(R.id.expandableListView1);
        LocalServer.await(() -> list.getExpandableListAdapter() != null);
        Map<?, ?> row = (Map<?, ?>) list.getExpandableListAdapter().getChild(0, 0);
        return row.get("title") + " " + row.get("total");
    }
}
