package com.zalrorix.dallanex.ui.card;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static com.zalrorix.dallanex.ui.card.CardBillRowTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.view.View;

import com.zalrorix.dallanex.DallaNexActivity;
import com.zalrorix.dallanex.DallaNexActivityTest;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyDBHelper;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's card rows on the app's next start, each with its own card's bill. */
@RunWith(RobolectricTestRunner.class)
public class CardRowsAfterRestartTest {

    private final boolean helpOnStart = DallaNexActivity.sHelpOnStart;

    @After
    public void forgetCards() {
        CardDao.clearAll();
        DallaNexActivity.sHelpOnStart = helpOnStart;
    }

    /** The card's detail, opened from its home row. */
    private static DallanexCardDetailActivity detail(SlidingActivity home, String tail) {
        CardBillRowTest.row(home, tail).performClick();
        return Robolectric.buildActivity(DallanexCardDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The row's bill, its minimum, the days to its repay date and its interest-free days. */
    private static String figures(View row) {
        return shown(row, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer) + "|"
                + shown(row, R.id.carditem_bottom_money_two_header, R.id.carditem_bottom_money_two_footer) + "|" + shown(row, R.id.carditem_arrived_day)
                + "|" + shown(row, R.id.carditem_nterestfree) + "|" + shown(row, R.id.carditem_text_bottom_three) + " "
                + shown(row, R.id.carditem_bottom_money_three_header, R.id.carditem_bottom_money_three_footer) + "|"
                + shown(row, R.id.carditem_text_bottom_one) + " " + shown(row, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer);
    }

    /** The row's card's interest-free days: from today to the day before its next bill date. */
    static String freeDays(View row) {
        LocalDate today = LocalDate.now();
        LocalDate bill = today.withDayOfMonth(((CardBean) row.getTag(R.id.tag_card_bean)).getBillDate());
        return "免息期" + today.until(bill.getDayOfMonth() <= today.getDayOfMonth() ? bill.plusMonths(1).minusDays(1) : bill.minusDays(1), ChronoUnit.DAYS) + "天";
    }

    /**
     * The first run's scan of 招商银行 bills for credit cards 8246 (5,678.90, minimum 567.89, due the 28th of next month)
     * and 5520 (1,666.30, minimum 166.63, due the 21st) and spends after them (8246: 88.00 and 215.40; 5520: 1,200.00),
     * each card confirmed with the days its dialog offers: on the next start, from the launcher, each row shows its own
     * bill, minimum, days to its repay date and interest-free days, its spending since the bill under 未出账金额 and its
     * limit less its unpaid bill under 可用额度; 8246's repay switch marks 8246's bill repaid, not 5520's, and a home opened
     * anew shows 8246's whole limit; 5520's detail from there shows 5520's bill and the row's 可用额度.
     */
    @Test
    public void eachRowShowsItsOwnBillAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        int month = day.get(Calendar.MONTH) + 1;
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, FirstRunScanTest.scan(day,
                "您尾号8246的信用卡" + month + "月账单金额人民币5,678.90元，最低还款567.89元，到期还款日" + (month % 12 + 1) + "月28日。",
                "您尾号5520的信用卡" + month + "月账单金额人民币1,666.30元，最低还款166.63元，到期还款日" + (month % 12 + 1) + "月21日。",
                "您尾号8246的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币88.00元。",
                "您尾号8246的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日11:30消费人民币215.40元。",
                "您尾号5520的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币1,200.00元。")).setup().get();
        for (String tail : new String[] {"8246", "5520"}) {
            DallanexCardDetailActivity detail = detail(home, tail);
            LocalServer.await(() -> detail.loadingDialog != null && detail.loadingDialog.isShowing());
            detail.loadingDialog.findViewById(R.id.dallanex_cardinfo_confirm_okbtn).performClick();
            LocalServer.await(() -> detail.dialogTwo == null);
        }

        // the app started again as a new process, through its launcher
        StartApp.freshMoneyStores(app);
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putBoolean("scanSms", true);
        SlidingActivity again = Robolectric.buildActivity(SlidingActivity.class, DallaNexActivityTest.launch()).setup().get();
        LocalDate due = LocalDate.of(day.get(Calendar.YEAR), month, 1).plusMonths(1);
        long to28 = LocalDate.now().until(due.withDayOfMonth(28), ChronoUnit.DAYS);
        long to21 = LocalDate.now().until(due.withDayOfMonth(21), ChronoUnit.DAYS);
        View row8246 = CardBillRowTest.row(again, "8246");
        View row5520 = CardBillRowTest.row(again, "5520");
        assertEquals("5,678.90|567.89|" + to28 + "|" + freeDays(row8246) + "|未出账金额 303.40|可用额度 24,321.10", figures(row8246));
        assertEquals("1,666.30|166.63|" + to21 + "|" + freeDays(row5520) + "|未出账金额 1,200.00|可用额度 28,333.70", figures(row5520));

        tap(row8246.findViewById(R.id.toggle_is_repayment));
        tapText(latestDialog(), "确定");
        Cursor bills = new MyMoneyDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT number, repay_state FROM bill_date WHERE current_balance IN ('5678.90', '1666.30') ORDER BY number", null);
        StringBuilder states = new StringBuilder();
        while (bills.moveToNext()) states.append(bills.getString(0)).append('=').append(bills.getInt(1)).append(' ');
        bills.close();
        assertEquals("5520=0 8246=1 ", states.toString());
        // a home opened anew: 8246's bill repaid, its row reads its whole limit
        SlidingActivity anew = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        assertEquals("30,000.00", shown(CardBillRowTest.row(anew, "8246"), R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer));

        DallanexCardDetailActivity detail = detail(anew, "5520");
        LocalServer.await(() -> detail.expandableList.getAdapter() != null && detail.dialogTwo == null);
        View header = detail.expandableList.getAdapter().getView(0, null, detail.expandableList);
        assertEquals("1,666.30|" + to21 + "|28,333.70", shown(header, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer) + "|"
                + shown(header, R.id.carditem_arrived_day) + "|" + shown(header, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer));
    }
}
