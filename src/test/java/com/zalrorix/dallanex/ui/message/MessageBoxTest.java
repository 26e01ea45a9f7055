package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
