package com.zalrorix.dallanex.myMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;

import com.zalrorix.dallanex.myMoney.bill.CardTemplate;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    @Test
    public void showsARecordAndSavesItsRemark() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(RuntimeEnvironment.getApplication());
        MyMoneyManager.setContext(RuntimeEnvironment.getApplication());
        MyMoneyManager.getInstance();
        CardTemplate t = new CardTemplate();
        t.setId(1);
        t.setExpression(MyMoneySmsParserTest.SPEND);
        t.setTemplateType("outcome");
        t.setBankId(SmsMoneyParsingTest.SENDER);
        t.setCardType(1);
        t.setPriority("2");
        t.setStatus("0");
        t.setVersion("1");
        MyMoneyManager.addTemplate(t);
        CardTemplate found = MyMoneyManager.findTemplate(SmsMoneyParsingTest.SENDER, SmsMoneyParsingTest.SPEND);
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry(SmsMoneyParsingTest.SENDER,
                SmsMoneyParsingTest.SPEND, new Date(113, 11, 6, 9, 0), found);
        record.setSmsId(1001L);
        record.setRecordId(MyMoneyManager.addRecord(record));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class);
        intent.putExtra("data", MyMoneyManager.getRecordById(record.getRecordId()));
        intent.putExtra("grp_poi", 0);
        intent.putExtra("chd_poi", 2);
        intent.putExtra("page_poi", 1);
        intent.putExtra("come_from", "account_record");
        AccountDetailActivity activity = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();

        assertEquals("2013-12-05 10:30", ((TextView) activity.findViewById(R.id.account_detail_date)).getText().toString());
        assertEquals("1,200.00", ((TextView) activity.findViewById(R.id.account_detail_quota)).getText().toString());
        assertEquals(activity.getString(R.string.outcome), ((TextView) activity.findViewById(R.id.account_detail_type)).getText().toString());

        ((EditText) activity.findViewById(R.id.account_detail_remarks)).setText(" 午餐 ");
        activity.findViewById(R.id.save_df).performClick();
        assertTrue(activity.isFinishing());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = sent.get(sent.size() - 1);
        assertEquals("update_account", update.getAction());
        assertEquals("午餐", update.getStringExtra("comment"));
        assertEquals(2, update.getIntExtra("body_poi", -1));
        assertEquals("午餐", MyMoneyManager.getRecordById(record.getRecordId()).getRemark());
    }
}
