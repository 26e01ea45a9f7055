package com.zalrorix.dallanex.ui.card;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static com.zalrorix.dallanex.ui.card.CardBillRowTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DallaNexActivity;
import com.zalrorix.dallanex.DallaNexActivityTest;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.scansms.FirstRunScanTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deposit card made from its SMS: its balance and the words over its figures. */
@RunWith(RobolectricTestRunner.class)
public class DepositCardFiguresTest {

    private final boolean helpOnStart = DallaNexActivity.sHelpOnStart;

    @After
    public void forgetCards() {
        CardDao.clearAll();
        DallaNexActivity.sHelpOnStart = helpOnStart;
    }

    /**
     * The first run's scan of a 招商银行 deposit of 8,000.00 into 储蓄卡 6688, leaving 9,000.00, today: the home the scan opens shows the card's
     * figures, and once the card is confirmed as 储蓄卡 from its detail, the card keeps the SMS's balance, and its home row and its detail name the
     * same five figures.
     */
    @Test
    public void confirmedDepositCardShowsItsBalanceAndNamesItsFigures() throws Exception {
        Calendar day = Calendar.getInstance();
        SlidingActivity home = (SlidingActivity) open(FirstRunScanTest.scan(day, "您尾号6688的储蓄卡" + (day.get(Calendar.MONTH) + 1)
                + "月" + day.get(Calendar.DAY_OF_MONTH) + "日09:00转入工资8,000.00元，余额9,000.00元。"));
        String figures = "本月支出 0.00|本月收入 8,000.00|余额 9,000.00|总收入 8,000.00|总支出 0.00";
        assertEquals(figures, figures(row(home, "6688")));
        tap(row(home, "6688").findViewById(R.id.carditem_bankname));
        DallanexCardDetailActivity detail = (DallanexCardDetailActivity) open(shadowOf(home).getNextStartedActivity());
        LocalServer.await(() -> detail.loadingDialog != null && detail.loadingDialog.isShowing());
        View dialog = detail.loadingDialog.getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dallanex_cardinfo_confirm_deposit_selected).getVisibility());
        tapText(dialog, "确定");

        // the next start from the launcher reads the cards again
        DallaNexActivity.sHelpOnStart = false;
        PreferencesManager.putBoolean("active", true);
        PreferencesManager.putBoolean("scanSms", true);
        SlidingActivity again = (SlidingActivity) open(DallaNexActivityTest.launch());
        View card = row(again, "6688");
        assertEquals(figures, figures(card));
        assertEquals("9000.00", CardDao.getCard(String.valueOf(detail.cardInfo.getUserId())).getCreditLimit());
        assertNamed(card);

        tap(card.findViewById(R.id.carditem_bankname));
        DallanexCardDetailActivity opened = (DallanexCardDetailActivity) open(shadowOf(again).getNextStartedActivity());
        LocalServer.await(() -> opened.expandableList.getAdapter() != null && opened.dialogTwo == null);
        assertEquals(figures, figures(shown(opened)));
        assertNamed(shown(opened));
        assertAnswered(shown(opened));
    }

    /** The five labels of a card view, each with the figure under it. */
    public static String figures(View card) {
        return CardBillRowTest.shown(card, R.id.carditem_text_paybacktip) + " "
                + CardBillRowTest.shown(card, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer)
                + "|" + CardBillRowTest.shown(card, R.id.carditem_text_arrivedtime_tip) + " "
                + CardBillRowTest.shown(card, R.id.carditem_arrived_day, R.id.carditem_text_day)
                + "|" + CardBillRowTest.shown(card, R.id.carditem_text_bottom_one) + " "
                + CardBillRowTest.shown(card, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer)
                + "|" + CardBillRowTest.shown(card, R.id.carditem_text_bottom_three) + " "
                + CardBillRowTest.shown(card, R.id.carditem_bottom_money_three_header, R.id.carditem_bottom_money_three_footer)
                + "|" + CardBillRowTest.shown(card, R.id.carditem_text_bottom_two) + " "
                + CardBillRowTest.shown(card, R.id.carditem_bottom_money_two_header, R.id.carditem_bottom_money_two_footer);
    }
}
