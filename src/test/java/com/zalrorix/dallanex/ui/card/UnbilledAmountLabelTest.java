package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home card row's third amount, the spending since the bill, and the label over it. */
@RunWith(RobolectricTestRunner.class)
public class UnbilledAmountLabelTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /**
     * The first run's scan of a 招商银行 bill for credit card 8246 and a spend of 88.00 after it: once 8246 is confirmed,
     * the next start's row puts the spend under 未出账金额, apart from the available credit under 可用额度.
     */
    @Test
    public void spendSinceTheBillIsLabelledUnbilled() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        int month = day.get(Calendar.MONTH) + 1;
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, FirstRunScanTest.scan(day,
                "您尾号8246的信用卡" + month + "月账单金额人民币5,678.90元，最低还款567.89元，到期还款日" + (month % 12 + 1) + "月8日。",
                "您尾号8246的信用卡" + month + "月" + day.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币88.00元。")).setup().get();
        CardBillRowTest.row(home, "8246").performClick();
        DallanexCardDetailActivity detail = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        DallanexCardDetailActivityTest.confirmThroughDialog(detail);
        LocalServer.await(() -> detail.dialogTwo == null);

        View row = CardBillRowTest.row(Robolectric.buildActivity(SlidingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlidingActivity.class)).setup().get(), "8246");
        assertEquals("未出账金额 88.00", text(row, R.id.carditem_text_bottom_three) + " "
                + text(row, R.id.carditem_bottom_money_three_header) + text(row, R.id.carditem_bottom_money_three_footer));
        assertEquals("可用额度", text(row, R.id.carditem_text_bottom_one));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
