package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyDBHelper;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's card row and the card detail's header: the bill they show and the labels beside it. */
@RunWith(RobolectricTestRunner.class)
public class CardBillRowTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** The home screen's row of the card with this tail, once the list is laid out. */
    public static View row(SlidingActivity home, String tail) {
        ViewGroup list = home.findViewById(R.id.index_scroll_cardlist_layout);
        View[] found = new View[1];
        LocalServer.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                CardBean card = (CardBean) list.getChildAt(i).getTag(R.id.tag_card_bean);
                if (card != null && tail.equals(card.getTailNumber())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * On fresh stores, a confirmed 工商银行 credit card 7890 (bill day 5, repay day 25) and, beside the period its save
     * started, last month's bill of this amount.
     */
    static CardBean cardWithLastBill(Application app, String amount) throws Exception {
        StartApp.freshMoneyStores(app);
        CardBean card = DallanexCardEdit2ActivityTest.icbcCard(4096);
        card.setUserConfirm(1);
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
        storeBill(app, stored, DateUtil.getPeriodBillDate(5), amount, DateUtil.getPeriodBillDate(5));
        return stored;
    }

    /** A stored bill of that card 7890 for the period of this bill date (repay day 25), under this luid. */
    static void storeBill(Context app, CardBean card, String billDate, String amount, String luid) {
        ContentValues bill = new ContentValues();
        bill.put("bank_id", "1");
        bill.put("number", "7890");
        bill.put("account_period", billDate.substring(0, 7));
        bill.put("bill_date", billDate);
        bill.put("repay_date", billDate.substring(0, 8) + "25");
        bill.put("start_time", billDate);
        bill.put("end_time", billDate);
        bill.put("current_balance", amount);
        bill.put("card_signature", card.getCardKey());
        bill.put("billdate_luid", luid);
        new MyMoneyDBHelper(app).getWritableDatabase().insertOrThrow("bill_date", null, bill);
    }

    /** What the card view shows in these views (those it hides read nothing): an amount's whole and decimal part, or a label. */
    public static String shown(View card, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            TextView view = card.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) text.append(view.getText());
        }
        return text.toString();
    }

    /** The detail's header, laid out as its list shows it. */
    private static View header(DallanexCardDetailActivity detail) {
        return detail.expandableList.getAdapter().getView(0, null, detail.expandableList);
    }

    /**
     * The first run's scan of a 招商银行 bill for credit card 8246 (5,678.90, minimum 567.89), a spend of 88.00 after it
     * and a spend of credit card 1234: once 8246 is confirmed from its row, its detail and its row show that bill, and
     * the row puts the spend under 未出账金额; 1234, unconfirmed, keeps the sample figures.
     */
    @Test
    public void confirmedScannedCardShowsItsSmsBill() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        int month = day.get(Calendar.MONTH) + 1;
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, FirstRunScanTest.scan(day,
                "您尾号8246的信用卡" + month + "月账单金额人民币5,678.90元，最低还款567.89元，到期还款日" + (month % 12 + 1) + "月8日。",
                "您尾号8246的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币88.00元。",
                "您尾号1234的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币1,200.00元。")).setup().get();

        row(home, "8246").performClick();
        DallanexCardDetailActivity detail = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        DallanexCardDetailActivityTest.confirmThroughDialog(detail);
        LocalServer.await(() -> detail.dialogTwo == null);
        assertEquals("5,678.90", shown(header(detail), R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer));

        SlidingActivity again = Robolectric.buildActivity(SlidingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SlidingActivity.class)).setup().get();
        assertEquals("5,678.90", shown(row(again, "8246"), R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer));
        assertEquals("未出账金额 88.00", shown(row(again, "8246"), R.id.carditem_text_bottom_three) + " "
                + shown(row(again, "8246"), R.id.carditem_bottom_money_three_header, R.id.carditem_bottom_money_three_footer));
        View unconfirmed = row(again, "1234");
        assertEquals("24,000.00", shown(unconfirmed, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer));
        assertEquals("10,000.00", shown(unconfirmed, R.id.carditem_bottom_money_two_header, R.id.carditem_bottom_money_two_footer));
        assertEquals("45,000.00", shown(unconfirmed, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer));
    }

    /**
     * A confirmed 工商银行 credit card whose last bill and this period are repaid: its row and its detail label the bill
     * 本期账单, the days to the next bill date 距账单日 and the amount left to spend 可用额度.
     */
    @Test
    public void repaidCardLabelsNameTheirFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // last month's bill, repaid; the period the card's save started is repaid too
        cardWithLastBill(app, "1200.00");
        new MyMoneyDBHelper(app).getWritableDatabase().execSQL("UPDATE bill_date SET repay_state = 1");

        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        View row = row(home, "7890");
        String[] labels = {"本期账单", "距账单日", "可用额度"};
        assertEquals(String.join("|", labels), shown(row, R.id.carditem_text_paybacktip) + "|"
                + shown(row, R.id.carditem_text_arrivedtime_tip) + "|" + shown(row, R.id.carditem_text_bottom_one));
        row.performClick();
        DallanexCardDetailActivity detail = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        LocalServer.await(() -> detail.expandableList.getAdapter() != null && detail.dialogTwo == null);
        View header = header(detail);
        assertEquals(String.join("|", labels), shown(header, R.id.carditem_text_paybacktip) + "|"
                + shown(header, R.id.carditem_text_arrivedtime_tip) + "|" + shown(header, R.id.carditem_text_bottom_one));
    }
}
