package com.zalrorix.dallanex.myMoney;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deleting an SMS record asks with the one box its confirm reads, 反馈错误信息; ticked, the SMS is reported and taken. */
@RunWith(RobolectricTestRunner.class)
public class DeleteRecordDialogTest {

    @Test
    public void deleteWithTheFeedbackBoxReportsTheSms() throws Exception {
        final ServerState server = LocalServer.start().state();
        server.uploads.remove("sms_template");
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        SmsMoneyParsingTest.template(1, MyMoneySmsParserTest.SPEND, "outcome", 1, "2");
        CardTemplate found = MyMoneyManager.findTemplate(SmsMoneyParsingTest.SENDER, SmsMoneyParsingTest.SPEND);
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry(SmsMoneyParsingTest.SENDER,
                SmsMoneyParsingTest.SPEND, new Date(113, 11, 6, 9, 0), found);
        record.setSmsId(1001L);
        record.setRecordId(MyMoneyManager.addRecord(record));
        // the bank SMS the record was read from, kept by the app's SMS store at the record's time
        SmsUtil.saveSms(RuntimeEnvironment.getApplication(), ViewMessageActivityTest.bankSms(SmsMoneyParsingTest.SENDER,
                String.valueOf(record.getQueryTime()), SmsMoneyParsingTest.SPEND, "5", "招商银行"));
        // the card's record list opens the record
        CardInfo card = new CardInfo();
        card.setCardNo("6225881234");
        card.setServiceNumber(SmsMoneyParsingTest.SENDER);
        AccountRecordActivity list = open(AccountRecordActivity.class, new Intent().putExtra("card_data", card)
                .putExtra("fristcurrency", "人民币"));
        LocalServer.await(() -> list.expandableList.getExpandableListAdapter() != null);
        list.childClickListener.onChildClick(list.expandableList, null, 0, 0, 0);
        AccountDetailActivity page = (AccountDetailActivity) open(shadowOf(list).getNextStartedActivity());
        tapText(shown(page), "删除");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(ask.findViewById(R.id.noalertcheckbox_sendsms).isShown());
        tapText(latestDialog(), "反馈错误信息");
        assertTrue(((CheckBox) ask.findViewById(R.id.checkBox1)).isChecked());
        tapText(latestDialog(), "确定");
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = server.uploads.get("sms_template").toString();
        assertTrue(sent, sent.contains("您尾号****的信用卡**月*日**:**消费人民币*,***.**元。"));
    }
}
