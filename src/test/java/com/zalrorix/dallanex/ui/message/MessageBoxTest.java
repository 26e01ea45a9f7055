package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zalrorix.framework.activity.ActivityStack;

/** The message box lists the stored push messages by bank with their count. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    @Test
    public void storedMessagesShowByBank() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        for (int i = 0; i < 2; i++) {
            ChargeInfo m = new ChargeInfo();
            m.setChannel(String.valueOf(1700000000000L + i));
            m.setTitle("body" + i);
            m.setSign("notice");
            m.setBody("0");
            m.setUrl("secretary");
            m.setResultCode(10 + i);
            new SmsDatabaseHelper(app).insertMessage(m);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());
        assertEquals("secretary", ((TextView) activity.findViewById(R.id.bank_name)).getText().toString());
    }

    /** The bundled banks, and two SMS from 95501 of the first bank, "Bank A": "first", then "second". Gives that bank's id. */
    private static String twoSmsOfBankA(Application app) {
        ViewMessageActivityTest.bundledBanks(app);
        String bankId = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000000000", "first", bankId, "Bank A"));
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000900000", "second", bankId, "Bank A"));
        return bankId;
    }

    /** A bank's SMS row in the box opens that bank's conversation with its messages. */
    @Test
    public void smsRowOpensBankConversation() {
        Application app = RuntimeEnvironment.getApplication();
        String bankId = twoSmsOfBankA(app);

        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) ((ScrollView) box.findViewById(R.id.content_body)).getChildAt(0);
        assertEquals("Bank A", ((TextView) rows.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("2", ((TextView) rows.findViewById(R.id.message_num)).getText().toString());
        assertEquals("second", ((TextView) rows.findViewById(R.id.tv_small_message)).getText().toString());
        // A message arriving while the box is open refreshes it.
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000950000", "third", bankId, "Bank A"));
        app.sendBroadcast(new Intent("NewMessageReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) rows.findViewById(R.id.message_num)).getText().toString());

        rows.findViewById(R.id.out_rl_order).performClick();
        Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals(bankId, opened.getStringExtra("bankId"));
        ViewMessageActivity conversation = Robolectric.buildActivity(ViewMessageActivity.class, opened).setup().get();
        assertEquals("Bank A", ((TextView) conversation.findViewById(R.id.header)).getText().toString());
        assertEquals(3, conversation.messageAdapter.getCount());
    }

    /** The by-time list shows each sender's conversation once, however often it is refreshed. */
    @Test
    public void timeListShowsConversations() {
        twoSmsOfBankA(RuntimeEnvironment.getApplication());
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();

        MessageListView byTime = new MessageListView();
        byTime.activity = box;
        byTime.refreshMessageList();
        byTime.refreshMessageList();
        LinearLayout rows = ReflectionHelpers.getField(byTime, "listContainer");
        assertEquals(1, rows.getChildCount());
        assertEquals("2", ((TextView) rows.findViewById(R.id.sender_counts)).getText().toString());
        assertEquals("second", ((TextView) rows.findViewById(R.id.sender_content)).getText().toString());
    }

    /** Opened from an SMS notice with the app closed, Back leaves the box for the home screen. */
    @Test
    public void backFromNoticeGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ActivityStack.class, "activityMap")).clear();
        Intent fromNotice = new Intent(app, MessageActivity.class).putExtra("come_from", "sms_receiver");
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class, fromNotice).setup().get();
        box.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SlidingActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        assertTrue(box.isFinishing());
    }
}
