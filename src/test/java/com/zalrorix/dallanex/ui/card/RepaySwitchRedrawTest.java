package com.zalrorix.dallanex.ui.card;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyDBHelper;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home card row as the repay switch draws it again after its 确定. */
@RunWith(RobolectricTestRunner.class)
public class RepaySwitchRedrawTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** What the row shows as its repaid month, the bill's label, the days' label and the third amount's label. */
    private static String labels(View row) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.dallanex_carditem_haverepayed_month, R.id.carditem_text_paybacktip, R.id.carditem_text_arrivedtime_tip,
                R.id.carditem_text_bottom_three}) {
            TextView view = row.findViewById(id);
            text.append(view.getVisibility() == View.VISIBLE ? view.getText() : "").append('|');
        }
        return text.toString();
    }

    /**
     * A confirmed 工商银行 credit card (bill day 5, repay day 25) with last month's bill of 1,200.00 unpaid and this
     * period's bill of 860.00: 确定 on its row's repay switch marks last month repaid and the row shows this period's
     * switch, the days to its repay date under 还款日 and the unbilled amount under 未出账金额; 确定 again marks this
     * period repaid and the row reads so, its bill 未出账单 as the home row has it, the days to the next bill date under
     * 距账单日 and the unbilled amount under 未出账金额.
     */
    @Test
    public void redrawnRowLabelsNameTheirFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CardBillRowTest.cardWithLastBill(app, "1200.00");
        SQLiteDatabase db = new MyMoneyDBHelper(app).getWritableDatabase();
        // this period's bill, on the period the card's save started
        db.execSQL("UPDATE bill_date SET current_balance = ? WHERE bill_date = ?", new Object[] {"860.00", DateUtil.getCurrentPeriodDate(5)});

        View row = CardBillRowTest.row(Robolectric.buildActivity(SlidingActivity.class).setup().get(), "7890");
        tap(row.findViewById(R.id.toggle_is_repayment));
        tapText(latestDialog(), "确定");
        assertEquals(View.VISIBLE, row.findViewById(R.id.toggle_repayment_layout).getVisibility());
        assertEquals("|本期账单|还款日|未出账金额|", labels(row));

        tap(row.findViewById(R.id.toggle_is_repayment));
        tapText(latestDialog(), "确定");
        String month = ((TextView) row.findViewById(R.id.carditem_month)).getText().toString();
        assertEquals(month + "月账单已还款|本期账单|距账单日|未出账金额|", labels(row));
        assertEquals("未出账单", ((TextView) row.findViewById(R.id.carditem_payback_money_header)).getText().toString());
    }

    /** The card is deleted (as a sync may delete it) while its repay switch asks: 确定 leaves the home screen up, the question open. */
    @Test
    public void confirmForADeletedCardKeepsTheScreen() throws Exception {
        CardBean card = CardBillRowTest.cardWithLastBill(RuntimeEnvironment.getApplication(), "1200.00");
        View row = CardBillRowTest.row(Robolectric.buildActivity(SlidingActivity.class).setup().get(), "7890");
        tap(row.findViewById(R.id.toggle_is_repayment));
        CardDao.deleteCard(card);
        tapText(latestDialog(), "确定");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
