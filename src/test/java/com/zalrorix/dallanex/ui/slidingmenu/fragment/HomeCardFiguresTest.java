package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.DallaNexActivity;
import com.zalrorix.dallanex.DallaNexActivityTest;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyDBHelper;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.card.CardBillRowTest;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's month totals and the figures of its card rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardFiguresTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    private static String shown(View view, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(((TextView) view.findViewById(id)).getText());
        return text.toString();
    }

    /**
     * This month's 招商银行 SMS: spending of 88.00 and 215.40 on credit card 8246, 1,200.00 on 1234 and 50.00 on 4325,
     * 5,000.00 paid into debit card 5678: the home's totals count every card and name their figures.
     */
    @Test
    public void monthTotalsCountEveryCardAndAreLabelled() throws Exception {
        Calendar day = Calendar.getInstance();
        String date = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, FirstRunScanTest.scan(day,
                "您尾号8246的信用卡" + date + "10:30消费人民币88.00元。",
                "您尾号8246的信用卡" + date + "12:10消费人民币215.40元。",
                "您尾号1234的信用卡" + date + "13:30消费人民币1,200.00元。",
                "您尾号4325的信用卡" + date + "14:05消费人民币50.00元。",
                "您尾号5678的储蓄卡" + date + "09:15转入工资5,000.00元，余额12,345.67元。")).setup().get();
        for (String tail : new String[] {"8246", "1234", "4325", "5678"}) CardBillRowTest.row(home, tail);
        View totals = home.findViewById(R.id.dallanex_index_layout_topdatas);
        LocalServer.await(() -> shown(totals, R.id.carditem_user_allmoney_header).length() > 0);
        assertEquals("支出 1,553.40|收入 5,000.00|结余 3,446.60", figures(totals));
    }

    /** This month's spending of 19.99 and 4.35 on credit card 8246: the home's totals keep every cent, 24.34. */
    @Test
    public void monthTotalsKeepEveryCent() throws Exception {
        Calendar day = Calendar.getInstance();
        String date = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, FirstRunScanTest.scan(day,
                "您尾号8246的信用卡" + date + "10:30消费人民币19.99元。",
                "您尾号8246的信用卡" + date + "12:10消费人民币4.35元。")).setup().get();
        CardBillRowTest.row(home, "8246");
        View totals = home.findViewById(R.id.dallanex_index_layout_topdatas);
        LocalServer.await(() -> shown(totals, R.id.carditem_user_allmoney_header).length() > 0);
        assertEquals("支出 24.34|收入 0.00|结余 -24.34", figures(totals));
    }

    private static String figures(View totals) {
        return shown(totals, R.id.carditem_user_expand_tip) + " " + shown(totals, R.id.carditem_user_expand_header, R.id.carditem_user_expand_footer)
                + "|" + shown(totals, R.id.carditem_user_income_tip) + " " + shown(totals, R.id.carditem_user_income_header, R.id.carditem_user_income_footer)
                + "|" + shown(totals, R.id.carditem_user_allmoney_tid) + " " + shown(totals, R.id.carditem_user_allmoney_header, R.id.carditem_user_allmoney_footer);
    }

    /** Without cards of one's own the home shows the sample 招商银行 card with its sample bill: 24,000.00 and $888.00. */
    @Test
    public void sampleCardShowsItsSampleBill() throws Exception {
        StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        View sample = CardBillRowTest.row(home, "6666");
        assertEquals("24,000.00|$888.00", shown(sample, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer)
                + "|" + shown(sample, R.id.carditem_spend_dollor));
    }

    /**
     * A confirmed 工商银行 credit card whose stored bill period holds a minimum repayment of 300.00: opened from the
     * launcher, its home row shows 300.00 beside 最低还款.
     */
    @Test
    public void cardRowShowsItsStoredMinimumRepayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        CardBean card = DallanexCardEdit2ActivityTest.icbcCard(4096);
        card.setUserConfirm(1);
        CardDao.saveCard(card);
        new MyMoneyDBHelper(app).getWritableDatabase().execSQL("UPDATE bill_date SET min_repay_money = '300.00'");

        // the launcher of an activated user who has scanned opens the home screen with the cards it loaded
        PreferencesManager.init(app);
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putBoolean("scanSms", true);
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, DallaNexActivityTest.launch()).setup().get();
        View row = CardBillRowTest.row(home, "7890");
        assertEquals("最低还款 300.00", shown(row, R.id.carditem_text_bottom_two) + " "
                + shown(row, R.id.carditem_bottom_money_two_header, R.id.carditem_bottom_money_two_footer));
    }
}
