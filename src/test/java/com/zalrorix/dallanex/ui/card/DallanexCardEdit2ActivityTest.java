package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardEdit2ActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** The card the entry page hands on, as it builds it. */
    static Intent fromEntryPage(int flag) {
        CardBean card = new CardBean();
        card.setFlag(flag);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234564444");
        card.setNote("4444");
        card.setRingTime("09:30");
        return new Intent(RuntimeEnvironment.getApplication(), DallanexCardEdit2Activity.class)
                .putExtra("type", flag).putExtra("data", card).putExtra("isnewcard", true);
    }

    /** A new credit card with its bill day picked and saved: it is stored, its repay alarm is set and the home screen opens. */
    @Test
    public void savedCreditCardIsStoredWithItsAlarm() {
        DallanexCardEdit2Activity activity = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                fromEntryPage(1)).setup().get();
        activity.billDateRow.performClick();
        Intent dayPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardInputActivity.class.getName(), dayPage.getComponent().getClassName());
        assertEquals("billdate", dayPage.getStringExtra("type"));
        shadowOf(activity).receiveResult(dayPage, 1, new Intent().putExtra("result", "5"));
        assertEquals("5日", ((TextView) activity.findViewById(R.id.dallanex_addcard_billdate)).getText().toString());

        long before = CardDao.getCardCount();
        activity.saveButton.performClick();
        assertEquals(before + 1, CardDao.getCardCount());
        java.util.List<String> opened = new java.util.ArrayList<String>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(SlidingActivity.class.getName()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.zalrorix.dallanex.clock.repeating", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    /** A new credit card's repay-day choices: the third reads 月末, and picked, the edit page shows 月末. */
    @Test
    public void monthEndRepayChoiceReadsAsItShows() {
        DallanexCardEdit2Activity activity = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                fromEntryPage(1)).setup().get();
        activity.repayDateRow.performClick();
        Intent dayPage = shadowOf(activity).getNextStartedActivity();
        DallanexCardInputActivity input = Robolectric.buildActivity(DallanexCardInputActivity.class, dayPage).setup().get();
        android.view.View monthEnd = ((android.widget.LinearLayout) input.findViewById(R.id.list_card_config_repay_date)).getChildAt(2);
        assertEquals("月末", ((TextView) monthEnd.findViewById(R.id.txt_card_list_item_card_type)).getText().toString());
        monthEnd.performClick();
        shadowOf(activity).receiveResult(dayPage, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("月末", ((TextView) activity.findViewById(R.id.dallanex_addcard_repayment_date)).getText().toString());
    }

    /** A new credit card with its bill day picked: a volume key press leaves the page open with the day still shown. */
    @Test
    public void volumeKeyKeepsThePageOpen() {
        DallanexCardEdit2Activity activity = Robolectric.buildActivity(DallanexCardEdit2Activity.class,
                fromEntryPage(1)).setup().get();
        activity.billDateRow.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent().putExtra("result", "5"));
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_DOWN,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));

        assertFalse(activity.isFinishing());
        assertEquals("5日", ((TextView) activity.findViewById(R.id.dallanex_addcard_billdate)).getText().toString());
    }

    /** Editing the stored 工商银行 card: its bill day moved from 5 to 10 and saved, the stored card has day 10. */
    @Test
    public void editedCardIsUpdated() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        long id = CardDao.saveCard(icbcCard(4096));
        CardBean stored = CardDao.getCard(String.valueOf(id));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardEdit2Activity.class)
                .putExtra("type", 1).putExtra("data", stored).putExtra("isnewcard", false);
        DallanexCardEdit2Activity activity = Robolectric.buildActivity(DallanexCardEdit2Activity.class, intent).setup().get();
        activity.billDateRow.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent().putExtra("result", "10"));
        activity.saveButton.performClick();

        assertEquals(10, CardDao.getCard(String.valueOf(id)).getBillDate());
        assertEquals(1, CardDao.getCardCount());
    }

    /** After the first run's scan of cards 1234 and 5678, a card from SMS without tail completed as 7890: the two stay as they were, 7890 is stored once. */
    @Test
    public void completedTaillessCardLeavesTheScannedCards() throws Exception {
        com.zalrorix.dallanex.ui.scansms.FirstRunScanTest.scanTwoCards(java.util.Calendar.getInstance());
        CardBean sms = icbcCard(128);
        sms.setNote("");
        CardDao.saveCard(sms);
        CardBean tailless = null;
        for (CardBean c : CardDao.getCards()) {
            if (c.getNote().isEmpty()) tailless = c;
        }
        tailless.setNote("7890");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardEdit2Activity.class)
                .putExtra("type", 1).putExtra("data", tailless).putExtra("isnewcard", false);
        Robolectric.buildActivity(DallanexCardEdit2Activity.class, intent).setup().get().saveButton.performClick();

        java.util.Set<String> cards = new java.util.TreeSet<String>();
        for (CardBean c : CardDao.getCards()) {
            cards.add(c.getNote() + " " + c.getHolderName());
        }
        assertEquals("[1234 招商银行, 5678 招商银行, 7890 工商银行]", cards.toString());
        assertEquals(3, CardDao.getCards().size());
    }

    /** The hand-added credit card: 工商银行 6222 0212 3456 7890, bill day 5, repay day 25, limit 20000, holder 张三. */
    public static CardBean icbcCard(int from) {
        CardBean card = new CardBean();
        card.setFlag(1);
        card.setFrom(from);
        card.setHolderName("工商银行");
        card.setCardNumber("1");
        card.setIssuer("6222021234567890");
        card.setNote("7890");
        card.setOwner("张三");
        card.setBillDate(5);
        card.setRepayDate(25);
        card.setCreditLimit("20000");
        return card;
    }
}
