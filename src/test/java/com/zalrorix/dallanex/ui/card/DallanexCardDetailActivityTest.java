package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DallanexCardDetailActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A stored card opened from the card list: its settings and alarm pages get the card's id. */
    @Test
    public void settingsAndAlarmPagesGetTheCardsId() {
        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("工商银行");
        card.setCardNumber("4233");
        card.setIssuer("6222021234566666");
        card.setNote("6666");
        card.setRingTime("08:15");
        long id = CardDao.saveCard(card);
        CardBean stored = CardDao.getCard(String.valueOf(id));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexCardDetailActivity.class)
                .putExtra("data", stored).putExtra("index", 0);
        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("卡片详情", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.title_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(String.valueOf(id), settings.getStringExtra("cardid"));
        activity.findViewById(R.id.ivAlarm).performClick();
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexCardAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(String.valueOf(id), alarm.getStringExtra("cardid"));
        DallanexCardAlarmActivity alarmPage = Robolectric.buildActivity(DallanexCardAlarmActivity.class, alarm).setup().get();
        assertEquals("08:15", ((TextView) alarmPage.findViewById(R.id.dallanex_alarm_value)).getText().toString());
    }

    /** A 工商银行 credit card made from SMS, with its bill on record, in detail: the header shows bank, tail and the repay switch. */
    @Test
    public void smsCardHeaderShowsTheRepaySwitch() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(128))));
        // the bill its statement SMS left
        String billDate = com.zalrorix.dallanex.ui.util.DateUtil.getCurrentPeriodDate(5);
        android.content.ContentValues bill = new android.content.ContentValues();
        bill.put("bank_id", "1");
        bill.put("number", "7890");
        bill.put("account_period", billDate.substring(0, 7));
        bill.put("bill_date", billDate);
        bill.put("repay_date", billDate.substring(0, 8) + "25");
        bill.put("start_time", billDate);
        bill.put("end_time", billDate);
        bill.put("current_balance", "1200.00");
        bill.put("card_signature", stored.getCardKey());
        bill.put("billdate_luid", "1");
        new com.zalrorix.dallanex.myMoney.MyMoneyDBHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("bill_date", null, bill);

        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DallanexCardDetailActivity.class)
                        .putExtra("data", stored).putExtra("index", 0)).setup().get();
        for (int i = 0; i < 100 && activity.expandableList.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        android.view.View header = activity.expandableList.getAdapter().getView(0, null, activity.expandableList);
        assertEquals("工商银行", ((TextView) header.findViewById(R.id.carditem_bankname)).getText().toString());
        assertEquals("7 8 9 0", ((TextView) header.findViewById(R.id.carditem_tv_banknumber)).getText().toString());
        assertEquals(android.view.View.VISIBLE, header.findViewById(R.id.toggle_repayment_layout).getVisibility());
        assertEquals("未还款", ((TextView) header.findViewById(R.id.toggle_is_repayment)).getText().toString());
    }

    /** The first run's scanned credit card 1234, opened from the home list: its confirm dialog takes bill day 10, repay day 26 and limit 30000, and the stored card carries them, confirmed. */
    @Test
    public void scannedCardIsConfirmedThroughItsDialog() throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity home = Robolectric.buildActivity(
                com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity.class,
                com.zalrorix.dallanex.ui.scansms.FirstRunScanTest.scanTwoCards(day)).setup().get();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup list = home.findViewById(R.id.index_scroll_cardlist_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            CardBean card = (CardBean) list.getChildAt(i).getTag(R.id.tag_card_bean);
            if (card != null && "1234".equals(card.getTailNumber())) list.getChildAt(i).performClick();
        }
        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && !activity.loadingDialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        android.app.Dialog dialog = activity.loadingDialog;

        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate).performClick();
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate_fixed).performClick();
        pickDay(activity, 10);
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate).performClick();
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_fixed).performClick();
        pickDay(activity, 26);
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_limit).performClick();
        activity.amountEditText.setText("30000");
        android.view.ViewGroup ok = dialog.findViewById(R.id.dallanex_cardinfo_confirm_okbtn);
        assertEquals("确定", ((TextView) ok.getChildAt(0)).getText().toString());
        ok.performClick();

        CardBean stored = CardDao.getCard(String.valueOf(activity.cardInfo.getUserId()));
        assertEquals("1234", stored.getNote());
        assertEquals(10, stored.getBillDate());
        assertEquals(26, stored.getRepayDate());
        assertEquals("30000", stored.getCreditLimit());
        assertEquals(1, stored.getUserConfirm());
    }

    /** Turns the open day wheel to {@code day} and confirms it. */
    static void pickDay(DallanexCardDetailActivity activity, int day) {
        ((com.zalrorix.dallanex.clockwidget.WheelView) activity.progressDialog.findViewById(R.id.whv_repaydate)).setCurrentItem(day - 1);
        activity.progressDialog.findViewById(R.id.dallanex_timecontrol_okbtn).performClick();
    }

    /** A 工商银行 credit card from SMS without tail, with a stored 工商银行 credit card to merge into: its dialog offers 与已有卡合并, which opens the merge screen, and 补全卡片信息. */
    @Test
    public void taillessCardDialogNamesItsButtons() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096));
        CardBean sms = DallanexCardEdit2ActivityTest.icbcCard(128);
        sms.setNote("");
        CardDao.saveCard(sms);
        CardBean tailless = null;
        for (CardBean c : CardDao.getCards()) {
            if (c.getNote().isEmpty()) tailless = c;
        }
        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DallanexCardDetailActivity.class)
                        .putExtra("data", tailless).putExtra("index", 0)).setup().get();
        for (int i = 0; i < 100 && !activity.cardDialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("与已有卡合并", activity.dialogButtonOne.getText().toString());
        assertEquals("补全卡片信息", activity.dialogButtonTwo.getText().toString());
        activity.dialogButtonOne.performClick();
        assertEquals(DallanexCardMergeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
