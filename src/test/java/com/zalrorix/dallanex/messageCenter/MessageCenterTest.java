package com.zalrorix.dallanex.messageCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataSync.DataSyncActivityTest;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message center's notice pages sum this month's records and count the message box. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.zalrorix.dallanex.StartApp.freshMoneyStores(app);
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        MyMoneyManager.getInstance();
        return app;
    }

    @Test
    public void estimateSumsThisMonthsOutcome() throws Exception {
        Application app = app();
        CardTemplate t = new CardTemplate();
        t.setId(1);
        t.setExpression("您尾号${card,n}的信用卡${month,n}月${day,n}日${hh,n}:${mm,n}消费${currency,u}${money,n}");
        t.setTemplateType("outcome");
        t.setBankId("95999");
        t.setCardType(1);
        t.setPriority("2");
        t.setStatus("0");
        t.setVersion("1");
        MyMoneyManager.addTemplate(t);
        Calendar now = Calendar.getInstance();
        String sms = "您尾号1234的信用卡" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日10:30消费人民币300.50元。";
        AccountRecord record = (AccountRecord) MyMoneyManager.createRecordEntry("95999", sms, new Date(),
                MyMoneyManager.findTemplate("95999", sms));
        record.setRecordId(MyMoneyManager.addRecord(record));

        Intent intent = new Intent(app, MessageCenterEstimate.class).putExtra("come_from", "notify");
        MessageCenterEstimate page = Robolectric.buildActivity(MessageCenterEstimate.class, intent).setup().get();
        assertEquals("300.50", ((TextView) page.findViewById(R.id.current_outcome)).getText().toString());
        assertEquals("-300.50", ((TextView) page.findViewById(R.id.current_balance)).getText().toString());
        assertEquals(page.getString(R.string.estimate_express_one), ((TextView) page.findViewById(R.id.estimate_text)).getText().toString());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    /** A spend of 19.99 this month shows whole, not a cent less. */
    @Test
    public void estimateKeepsEveryCent() throws Exception {
        Application app = app();
        DataSyncActivityTest.addSpending("95999", "1234", 3201, "19.99", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        Intent intent = new Intent(app, MessageCenterEstimate.class).putExtra("come_from", "notify");
        MessageCenterEstimate page = Robolectric.buildActivity(MessageCenterEstimate.class, intent).setup().get();
        assertEquals("19.99", ((TextView) page.findViewById(R.id.current_outcome)).getText().toString());
    }

    @Test
    public void mymoneyCountsMessageBox() throws Exception {
        Application app = app();
        ChargeDetail sms = new ChargeDetail();
        sms.setReceiver("95588");
        sms.setAddress("1700000000000");
        sms.setText("balance notice");
        SmsUtil.saveSms(app, sms);

        MessageCenterMymoney page = Robolectric.buildActivity(MessageCenterMymoney.class).setup().get();
        assertEquals("1" + page.getString(R.string.mymoney_coupon_count),
                ((TextView) page.findViewById(R.id.mymoney_coupon)).getText().toString());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
