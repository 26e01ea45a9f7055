package com.zalrorix.dallanex.ui.card;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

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

    /** A 工商银行 deposit card with a spending this month and one two months ago: tapping the older month's group opens its record. */
    @Test
    public void depositMonthGroupOpensItsRecords() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean card = DallanexCardEdit2ActivityTest.icbcCard(4096);
        card.setFlag(2);
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(card)));
        java.util.Calendar day = java.util.Calendar.getInstance();
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd");
        com.zalrorix.dallanex.dataSync.DataSyncActivityTest.addSpending(stored.getCardNumber(), stored.getNote(), 1, "88.00", date.format(day.getTime()));
        day.add(java.util.Calendar.MONTH, -2);
        com.zalrorix.dallanex.dataSync.DataSyncActivityTest.addSpending(stored.getCardNumber(), stored.getNote(), 2, "215.40", date.format(day.getTime()));
        DallanexCardDetailActivity detail = open(DallanexCardDetailActivity.class, new Intent().putExtra("data", stored).putExtra("index", 0));
        android.widget.ExpandableListView list = detail.expandableList;
        com.zalrorix.dallanex.server.LocalServer.await(() -> detail.secondaryAdapter != null && detail.dialogOne == null);

        int group = detail.secondaryAdapter.getGroupCount() - 1;
        View month = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        assertEquals(new java.text.SimpleDateFormat("MM").format(day.getTime()), ((TextView) month.findViewById(R.id.bill_group_time_day)).getText().toString());
        list.performItemClick(month, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)), 0);
        com.zalrorix.dallanex.server.LocalServer.await(() -> detail.secondaryAdapter.getChildrenCount(group) > 0);
        assertEquals(1, detail.secondaryAdapter.getChildrenCount(group));
        assertEquals("215.40", ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) detail.secondaryAdapter.getChild(group, 0)).getMoney());
        assertTrue(list.isGroupExpanded(group));
    }

    /** A 工商银行 credit card made from SMS, with its bill on record, in detail: the header shows bank, tail and the repay switch. */
    @Test
    public void smsCardHeaderShowsTheRepaySwitch() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean stored = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(128))));
        storeStatementBill(stored);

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

    /** The bill its statement SMS left for the 工商银行 card 7890 (bill day 5, repay day 25): 1200.00, unpaid. */
    private static void storeStatementBill(CardBean card) {
        android.database.sqlite.SQLiteDatabase db = new com.zalrorix.dallanex.myMoney.MyMoneyDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // the statement takes the place of the period the card's save generated
        db.delete("bill_date", "bank_id = ? AND number = ?", new String[] {"1", "7890"});
        CardBillRowTest.storeBill(RuntimeEnvironment.getApplication(), card,
                com.zalrorix.dallanex.ui.util.DateUtil.getCurrentPeriodDate(5), "1200.00", "1");
    }

    /** The stored repay state of that bill. */
    private static int statementBillRepayState() {
        android.database.Cursor c = new com.zalrorix.dallanex.myMoney.MyMoneyDBHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase().rawQuery("select repay_state from bill_date where billdate_luid = '1'", null);
        c.moveToFirst();
        int state = c.getInt(0);
        c.close();
        return state;
    }

    /** The home screen after 工商银行 credit card 7890 was added on the card page and its statement SMS left an unpaid bill. */
    private static com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity homeWithUnpaidBill() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        Intent edit = new Intent().putExtra("type", 1).putExtra("data", DallanexCardEdit2ActivityTest.icbcCard(4096)).putExtra("isnewcard", true);
        open(DallanexCardEdit2Activity.class, edit).saveButton.performClick();
        storeStatementBill(CardDao.getCards().get(0));
        com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity home = open(com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity.class, new Intent());
        android.view.ViewGroup list = home.findViewById(R.id.index_scroll_cardlist_layout);
        com.zalrorix.dallanex.server.LocalServer.await(() -> list.getChildCount() > 1);
        return home;
    }

    /** Answers the repay switch's question with {@code word}; the switch is left as the answer leaves it. */
    private static ToggleButton answerRepaySwitch(View card, String word) {
        ToggleButton repaid = card.findViewById(R.id.toggle_is_repayment);
        tap(repaid);
        tapText(latestDialog(), word);
        return repaid;
    }

    /** The home card row's repay switch: 取消 flips it back and stores nothing; 确定 marks the bill repaid and the row reads so. */
    @Test
    public void homeRowRepaySwitchMarksTheBillRepaid() throws Exception {
        View row = ((android.view.ViewGroup) homeWithUnpaidBill().findViewById(R.id.index_scroll_cardlist_layout)).getChildAt(0);

        assertEquals("未还款", answerRepaySwitch(row, "取消").getText().toString());
        assertEquals(0, statementBillRepayState());
        answerRepaySwitch(row, "确定");
        assertEquals(1, statementBillRepayState());
        assertTrue(((TextView) row.findViewById(R.id.dallanex_carditem_haverepayed_month)).getText().toString().endsWith("月账单已还款"));
    }

    /** The same card's detail, opened from its home row: the header's repay switch answers the same way and the header is drawn again. */
    @Test
    public void headerRepaySwitchMarksTheBillRepaid() throws Exception {
        com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity home = homeWithUnpaidBill();
        DallanexCardDetailActivity detail = openFromHome(home);

        assertEquals("未还款", answerRepaySwitch(shown(detail), "取消").getText().toString());
        assertEquals(0, statementBillRepayState());
        answerRepaySwitch(shown(detail), "确定");
        assertEquals(1, statementBillRepayState());
        assertTrue(((TextView) detail.findViewById(R.id.dallanex_carditem_haverepayed_month)).getText().toString().endsWith("月账单已还款"));
    }

    /** The card's detail, opened by tapping its home row, once its bills are listed. */
    private static DallanexCardDetailActivity openFromHome(com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity home) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the home opened on its own
        }
        tap(((android.view.ViewGroup) home.findViewById(R.id.index_scroll_cardlist_layout)).getChildAt(0).findViewById(R.id.carditem_bankname));
        DallanexCardDetailActivity detail = (DallanexCardDetailActivity) open(shadowOf(home).getNextStartedActivity());
        com.zalrorix.dallanex.server.LocalServer.await(() -> detail.expandableList.getAdapter() != null && detail.dialogOne == null && detail.dialogTwo == null);
        return detail;
    }

    /** A tap on the detail's open bill period folds it, and a second tap opens it again. */
    @Test
    public void billPeriodRowFoldsAndOpens() throws Exception {
        android.widget.ExpandableListView list = openFromHome(homeWithUnpaidBill()).expandableList;
        int row = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(0));
        View period = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(period, row, 0);
        assertTrue(!list.isGroupExpanded(0));
        list.performItemClick(period, row, 0);
        assertTrue(list.isGroupExpanded(0));
        // each tap loaded the period's records, which it has none of: both loads answer before the test ends
        com.zalrorix.dallanex.server.LocalServer.await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == 2);
        assertEquals("该月份没有任何收支明细", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first run's scanned 招商银行 bill of credit card 3917 (2,210.40, due the 19th of next month), opened from its home
     * row: its confirm dialog takes bill day 7, repay day 24 and limit 12000.555, and the stored card carries them,
     * confirmed; the detail shows that bill with its cents and the limit less the bill under 可用额度, the days to its
     * repay date as the home row counts them (a home opened anew, whose row shows the bill's minimum, the
     * card's interest-free days and the detail's 可用额度), and the repay alarm the confirm sets rings for that date.
     */
    @Test
    public void scannedCardIsConfirmedThroughItsDialog() throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        int month = day.get(java.util.Calendar.MONTH) + 1;
        com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity home = Robolectric.buildActivity(
                com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity.class, com.zalrorix.dallanex.ui.scansms.FirstRunScanTest.scan(day,
                        "您尾号3917的信用卡" + month + "月账单金额人民币2,210.40元，最低还款221.04元，到期还款日" + (month % 12 + 1) + "月19日")).setup().get();
        CardBillRowTest.row(home, "3917").performClick();
        DallanexCardDetailActivity activity = Robolectric.buildActivity(DallanexCardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        confirmThroughDialog(activity, 7, 24, "12000.555");
        com.zalrorix.dallanex.server.LocalServer.await(() -> activity.dialogTwo == null);

        CardBean stored = CardDao.getCard(String.valueOf(activity.cardInfo.getUserId()));
        assertEquals("3917", stored.getNote());
        assertEquals(7, stored.getBillDate());
        assertEquals(24, stored.getRepayDate());
        assertEquals("12000.555", stored.getCreditLimit());
        assertEquals(1, stored.getUserConfirm());
        View header = activity.expandableList.getAdapter().getView(0, null, activity.expandableList);
        View row = CardBillRowTest.row(Robolectric.buildActivity(com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity.class).setup().get(), "3917");
        String days = CardBillRowTest.shown(row, R.id.carditem_arrived_day);
        assertEquals("221.04|" + CardRowsAfterRestartTest.freeDays(row) + "|9,790.16", CardBillRowTest.shown(row, R.id.carditem_bottom_money_two_header,
                R.id.carditem_bottom_money_two_footer) + "|" + CardBillRowTest.shown(row, R.id.carditem_nterestfree) + "|"
                + CardBillRowTest.shown(row, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer));
        assertEquals("2,210.40|" + days + "|9,790.16", CardBillRowTest.shown(header, R.id.carditem_payback_money_header, R.id.carditem_payback_money_footer) + "|"
                + CardBillRowTest.shown(header, R.id.carditem_arrived_day) + "|" + CardBillRowTest.shown(header, R.id.carditem_bottom_money_one_header, R.id.carditem_bottom_money_one_footer));

        // the repay alarm: the card's advance days before the repay date the row counts to
        java.util.Calendar ring = java.util.Calendar.getInstance();
        ring.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(days) - stored.getClockAdvanceDays());
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Long alarm = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf((android.app.AlarmManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(a.operation).getSavedIntent();
            if ("com.zalrorix.dallanex.clock.repeating".equals(fired.getAction()) && String.valueOf(stored.getUserId()).equals(fired.getStringExtra("id"))) {
                alarm = a.getTriggerAtMs();
            }
        }
        assertEquals(date.format(ring.getTime()), date.format(new java.util.Date(alarm)));
    }

    /** Waits for the scanned card's confirm dialog and confirms bill day 10, repay day 26 and limit 30000 with its 确定. */
    static void confirmThroughDialog(DallanexCardDetailActivity activity) {
        confirmThroughDialog(activity, 10, 26, "30000");
    }

    /** Waits for the scanned card's confirm dialog and confirms these bill and repay days and this limit with its 确定. */
    static void confirmThroughDialog(DallanexCardDetailActivity activity, int billDay, int repayDay, String limit) {
        com.zalrorix.dallanex.server.LocalServer.await(() -> activity.loadingDialog != null && activity.loadingDialog.isShowing());
        android.app.Dialog dialog = activity.loadingDialog;
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate).performClick();
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_billdate_fixed).performClick();
        pickDay(activity, billDay);
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate).performClick();
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_repaydate_fixed).performClick();
        pickDay(activity, repayDay);
        dialog.findViewById(R.id.dallanex_cardinfo_confirm_layout_limit).performClick();
        activity.amountEditText.setText(limit);
        android.view.ViewGroup ok = dialog.findViewById(R.id.dallanex_cardinfo_confirm_okbtn);
        assertEquals("确定", ((TextView) ok.getChildAt(0)).getText().toString());
        ok.performClick();
    }

    /** Turns the open day wheel to {@code day} and confirms it. */
    private static void pickDay(DallanexCardDetailActivity activity, int day) {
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
