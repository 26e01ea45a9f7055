package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a bank SMS notice opens that bank's conversation with the stored message. */
@RunWith(RobolectricTestRunner.class)
public class ViewMessageActivityTest {

    static ChargeDetail bankSms(String address, String date, String body, String bankId, String bankName) {
        ChargeDetail sms = new ChargeDetail();
        sms.setReceiver(address);
        sms.setAddress(date);
        sms.setText(body);
        sms.setSubject(bankId);
        sms.setCode(bankName);
        sms.setCount(1);
        sms.setState(0);
        sms.setTime("");
        sms.setLabel("");
        return sms;
    }

    @Test
    public void noticeOpensBankConversation() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        SmsUtil.saveSms(app, bankSms("95588", "1700000000000", "Card 1234 spent 50.00", "3", "ICBC"));

        DallanexReceiver.showCustomSmsNotification(app, 1700000000000L, "Card 1234 spent 50.00", "3", "ICBC", "95588");
        Intent click = new Intent(app, DallanexReceiver.class).setAction("action_receive_message")
                .putExtra("type", "custom").putExtra("type_tag", "3")
                .putExtra("bankName", "ICBC").putExtra("number", "95588");
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), opened.getComponent().getClassName());
        ViewMessageActivity activity = Robolectric.buildActivity(ViewMessageActivity.class, opened).setup().get();
        assertEquals("ICBC", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals(1, activity.messageAdapter.getCount());
        assertEquals("Card 1234 spent 50.00", activity.addressRecords.get(0)[1]);
        assertEquals(0, DallanexReceiver.customNotices.size());

        SmsUtil.saveSms(app, bankSms("95588", "1700000600000", "Card 1234 spent 8.00", "3", "ICBC"));
        app.sendBroadcast(new Intent("NewMessageReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.messageAdapter.getCount());
    }
}
