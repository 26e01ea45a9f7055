package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bill period a card's save generates. */
@RunWith(RobolectricTestRunner.class)
public class CardBillPeriodTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** The stored bill periods of the card with this tail: card_signature and billdate_luid of each. */
    public static List<String[]> storedPeriods(Application app, String tail) {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor c = new MyMoneyDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT card_signature, billdate_luid FROM bill_date WHERE number = ?", new String[] {tail});
        while (c.moveToNext()) rows.add(new String[] {c.getString(0), c.getString(1)});
        c.close();
        return rows;
    }

    /** A new 工商银行 credit card, bill day 5 and repay day 25, saved from the card edit page. */
    private static void saveNewCard(Application app) {
        CardBean entered = DallanexCardEdit2ActivityTest.icbcCard(4096);
        Intent edit = new Intent(app, DallanexCardEdit2Activity.class).putExtra("type", 1).putExtra("data", entered)
                .putExtra("isnewcard", true);
        DallanexCardEdit2Activity page = TapTargets.open(DallanexCardEdit2Activity.class, edit);
        TapTargets.tap(page.findViewById(R.id.dallanex_addcard_simple_save_btn));
    }

    /** A new 工商银行 credit card, bill day 5 and repay day 25, saved from the card edit page: its bill period is stored under the card's key. */
    @Test
    public void savedCardsPeriodCarriesItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        saveNewCard(app);

        Set<String> keys = new TreeSet<String>();
        for (String[] period : storedPeriods(app, "7890")) keys.add(period[0]);
        assertEquals("[" + CardDao.getCards().get(0).getCardKey() + "]", keys.toString());
    }

    /** A saved card whose oldest stored period is five months back: filling the periods stores each month in between once. */
    @Test
    public void fillsEachMissingMonthOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        saveNewCard(app);
        CardBean card = CardDao.getCards().get(0);
        java.util.Calendar back = java.util.Calendar.getInstance();
        back.add(java.util.Calendar.MONTH, -5);
        com.zalrorix.dallanex.myMoney.bill.BillPeriod old = new com.zalrorix.dallanex.myMoney.bill.BillPeriod(card.getCardKey(),
                new java.text.SimpleDateFormat("yyyy-MM-").format(back.getTime()) + "01", card.getBillDate(), card.getRepayDate());
        old.setBankId(card.getCardNumber());
        old.setNextPeriod(card.getNote());
        old.setOwner(card.getOwner());
        MyMoneyManager.saveInfo(old);

        CardDao.fillBillingPeriods();

        List<String> months = new ArrayList<String>();
        Cursor c = new MyMoneyDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT account_period FROM bill_date WHERE number = ? ORDER BY account_period", new String[] {"7890"});
        while (c.moveToNext()) months.add(c.getString(0));
        c.close();
        // Every month from the oldest stored period to the newest, each once.
        List<String> expected = new ArrayList<String>();
        java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy-MM");
        java.util.Calendar walk = java.util.Calendar.getInstance();
        walk.setTime(month.parse(months.get(0)));
        while (month.format(walk.getTime()).compareTo(months.get(months.size() - 1)) <= 0) {
            expected.add(month.format(walk.getTime()));
            walk.add(java.util.Calendar.MONTH, 1);
        }
        assertEquals(expected, months);
    }

    /** A card's spending record of this period that came without an amount counts as 0: the card still loads, its balance the full limit. */
    @Test
    public void recordWithoutAmountCountsAsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        long id = CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096));
        AccountRecord record = new AccountRecord();
        record.setBankId("1");
        record.setCardNumber("7890");
        record.setTransactionType("outcome");
        record.setMoney("");
        record.setRecordDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        record.setRecordTime("10:00:00");
        MyMoneyManager.addRecord(record);

        assertEquals("20000.00", CardDao.getCard(String.valueOf(id)).formatRestMoney());
    }

    /** Waits until the detail shows no dialog: the records it loads again after a pick or a confirm are in. */
    private static void awaitNoDialog() {
        LocalServer.await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) return false;
            }
            return true;
        });
    }

    /** The spending of SMS smsId on this deposit card today, in this currency and for this amount (blank when it came without one). */
    private static void addSpending(int smsId, String currency, String money) {
        AccountRecord record = new AccountRecord();
        record.setBankId("1");
        record.setCardNumber("7890");
        record.setCardType(2);
        record.setOwner("张三");
        record.setSmsId(smsId);
        record.setTransactionType("outcome");
        record.setMoney(money);
        record.setCurrency(currency);
        record.setRecordDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        record.setRecordTime("10:30:00");
        MyMoneyManager.addRecord(record);
    }

    /** A new deposit card (its number from this seed) with a 人民币 spending of 88.00 and one without an amount. */
    static CardBean depositCardWithBlankSpending(int seed) throws Exception {
        StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean card = DallanexCardEdit2ActivityTest.icbcCard(seed);
        card.setFlag(2);
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
        addSpending(1, "人民币", "88.00");
        addSpending(2, "人民币", "");
        return stored;
    }

    /** A deposit card with spendings in 人民币 and 美元, one of the 人民币 ones without an amount: picking 人民币 in its detail counts it as 0. */
    @Test
    public void pickedCurrencyCountsARecordWithoutAmountAsNothing() throws Exception {
        CardBean stored = depositCardWithBlankSpending(4096);
        addSpending(3, "美元", "12.00");
        DallanexCardDetailActivity detail = TapTargets.open(DallanexCardDetailActivity.class,
                new Intent().putExtra("data", stored).putExtra("index", 0));
        View currency = detail.findViewById(R.id.dallanex_carddetail_deposit_currency_lay);
        LocalServer.await(() -> currency.hasOnClickListeners());

        currency.performClick();
        ViewGroup rows = detail.findViewById(R.id.currencylist);
        View rmb = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("人民币".equals(rows.getChildAt(i).getTag())) rmb = rows.getChildAt(i);
        }
        rmb.performClick();
        awaitNoDialog();
        assertEquals("88.00", ((TextView) detail.findViewById(R.id.carditem_payback_money_header)).getText().toString()
                + ((TextView) detail.findViewById(R.id.carditem_payback_money_footer)).getText().toString());
    }

    /** An unconfirmed deposit card with a spending of 88.00 and one without an amount: confirming its balance of 20000 in its detail counts the latter as 0. */
    @Test
    public void confirmedBalanceCountsARecordWithoutAmountAsNothing() throws Exception {
        CardBean stored = depositCardWithBlankSpending(128);
        TapTargets.open(DallanexCardDetailActivity.class, new Intent().putExtra("data", stored).putExtra("index", 0));
        android.app.Dialog[] confirm = new android.app.Dialog[1];
        LocalServer.await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.dallanex_cardinfo_confirm_okbtn) != null) confirm[0] = d;
            }
            return confirm[0] != null;
        });

        TapTargets.tapText(confirm[0].getWindow().getDecorView(), "确定");
        awaitNoDialog();
        // the balance less the records' net, 20000 - (0 - 88.00 - 0), is what the card keeps as its adjustment
        assertEquals(20088.0, CardDao.getCard(String.valueOf(stored.getUserId())).getAdjustValue(), 0.001);
    }
}
