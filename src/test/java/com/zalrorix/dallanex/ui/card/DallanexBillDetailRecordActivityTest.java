package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexBillDetailRecordActivityTest {

    @org.junit.After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A card's bill record (as BillRecordClickListener sends it): amount split for display; back returns the card, read again from the store. */
    @Test
    public void showsTheRecordAndReturnsTheCard() {
        CardBean card = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096))));
        CardDao.updateRepayDate(String.valueOf(card.getUserId()), 20);
        AccountRecord record = new AccountRecord();
        record.setTransactionType("income");
        record.setMoney("12345.67");
        record.setDate("2026-12-01");
        record.setRemark("");
        record.setChannelDesc("本月账单");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexBillDetailRecordActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("record", record);
        intent.putExtra("data", card);
        DallanexBillDetailRecordActivity activity = Robolectric.buildActivity(DallanexBillDetailRecordActivity.class, intent).setup().get();

        assertEquals("12,345", ((TextView) activity.findViewById(R.id.my_bill_detail_header_amount_day)).getText().toString());
        assertEquals(".67", ((TextView) activity.findViewById(R.id.my_bill_detail_header_amount_time)).getText().toString());
        assertEquals("2026/12/01", ((TextView) activity.findViewById(R.id.my_bill_detail_date)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_bill_detail_action_button).getVisibility());
        assertEquals(activity.getString(R.string.my_bill_detail_action_detail),
                ((TextView) activity.findViewById(R.id.my_bill_detail_action_button)).getText().toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(20, ((CardBean) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getRepayDate());
    }

    /** A spending's SMS notice of a bank with no card opens its record page; 返回 closes it. */
    @Test
    public void recordFromSmsNoticeClosesOnBack() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AccountRecord record = new AccountRecord();
        record.setTransactionType("outcome");
        record.setMoney("88.00");
        record.setDate("2026-12-01");
        record.setRemark("");
        record.setChannelDesc("消费");
        app.sendBroadcast(new Intent(app, com.zalrorix.dallanex.receiver.DallanexReceiver.class).setAction("action_receive_message")
                .putExtra("type", "account_sms").putExtra("haveCard", false).putExtra("bankid", "1").putExtra("record", record));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        DallanexBillDetailRecordActivity activity = (DallanexBillDetailRecordActivity) TapTargets.open(shadowOf(app).getNextStartedActivity());

        TapTargets.tapText(TapTargets.shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    /**
     * A spending of the hand-added 工商银行 card, tapped in the card detail's record list: 返回 hands the card back and the
     * detail draws it again; opened again, the delete icon asks first: 取消 keeps the record, 删除 deletes it, closes the
     * page and the detail draws the card again.
     */
    @Test
    public void deleteAsksFirst() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        CardBean card = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096))));
        long id = com.zalrorix.dallanex.dataSync.DataSyncActivityTest.addSpending(card.getCardNumber(), card.getNote(), 1,
                "300.00", com.zalrorix.dallanex.ui.util.DateUtil.getCurrentPeriodDate(1));
        DallanexCardDetailActivity detail = TapTargets.open(DallanexCardDetailActivity.class, new Intent().putExtra("data", card).putExtra("index", 0));

        DallanexBillDetailRecordActivity activity = openFirstRecord(detail);
        TapTargets.tapText(TapTargets.shown(activity), "返回");
        returnToDetail(detail, activity);
        assertEquals(card.getUserId(), detail.cardInfo.getUserId());

        activity = openFirstRecord(detail);
        TapTargets.tap(activity.findViewById(R.id.lnLayoyt_account_share));
        TapTargets.shownText(TapTargets.latestDialog(), "您确定删除该条记账信息吗？");
        TapTargets.tapText(TapTargets.latestDialog(), "取消");
        assertNotNull(MyMoneyManager.getRecordById(id));
        TapTargets.tap(activity.findViewById(R.id.lnLayoyt_account_share));
        TapTargets.tapText(TapTargets.latestDialog(), "删除");

        assertNull(MyMoneyManager.getRecordById(id));
        returnToDetail(detail, activity);
        assertEquals(card.getUserId(), detail.cardInfo.getUserId());
    }

    /** Taps the first record of the detail's first bill period, once listed, and opens the record page it starts. */
    private static DallanexBillDetailRecordActivity openFirstRecord(DallanexCardDetailActivity detail) throws Exception {
        android.widget.ExpandableListView list = detail.expandableList;
        com.zalrorix.dallanex.server.LocalServer.await(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0 && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        list.performItemClick(row, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        return (DallanexBillDetailRecordActivity) TapTargets.open(shadowOf(detail).peekNextStartedActivity());
    }

    /** The closed record page's result, handed to the detail that started it, which draws the card it carries. */
    private static void returnToDetail(DallanexCardDetailActivity detail, DallanexBillDetailRecordActivity record) {
        assertTrue(record.isFinishing());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
