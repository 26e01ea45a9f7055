package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountRecordActivityTest {

    private static void smsRecord(long smsId, String sms, Date received) {
        CardTemplate found = MyMoneyManager.findTemplate(SmsMoneyParsingTest.SENDER, sms);
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry(SmsMoneyParsingTest.SENDER, sms, received, found);
        record.setSmsId(smsId);
        MyMoneyManager.addRecord(record);
    }

    /** A card's records by month, newest first and unfolded; a record deleted on its detail page leaves the list. */
    @Test
    public void listsMonthsAndDropsADeletedRecord() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        SmsMoneyParsingTest.template(1, MyMoneySmsParserTest.SPEND, "outcome", 1, "2");
        smsRecord(2001, "您尾号5678的信用卡12月5日10:30消费人民币1,200.00元。", new Date(113, 11, 6, 9, 0));
        smsRecord(2002, "您尾号5678的信用卡11月20日08:15消费人民币300.50元。", new Date(113, 10, 21, 9, 0));

        CardInfo card = new CardInfo();
        card.setCardNo("6225885678");
        card.setServiceNumber(SmsMoneyParsingTest.SENDER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRecordActivity.class);
        intent.putExtra("card_data", card);
        intent.putExtra("fristcurrency", "人民币");
        AccountRecordActivity activity = Robolectric.buildActivity(AccountRecordActivity.class, intent).setup().get();
        LocalServer.await(() -> activity.expandableList.getExpandableListAdapter() != null);

        assertEquals("1500.5", ((AccountQuery) activity.galleryItems.get(0)).getOutcome());
        assertEquals(2, activity.accountList.size());
        RecordSummary december = (RecordSummary) activity.accountList.get(0);
        assertEquals("2013-12", december.getTitle() + "-" + december.getSubtitle());
        assertEquals("1200.00", december.getExpenseText());
        assertTrue(activity.expandableList.isGroupExpanded(0));

        activity.childClickListener.onChildClick(activity.expandableList, null, 0, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        AccountDetailActivity page = Robolectric.buildActivity(AccountDetailActivity.class, detail).setup().get();
        page.findViewById(com.zalrorix.dallanex.R.id.delete_bill_record_detail).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        LocalServer.await(() -> activity.accountList.size() == 1);
        assertEquals("11", ((RecordSummary) activity.accountList.get(0)).getSubtitle());
    }
}
