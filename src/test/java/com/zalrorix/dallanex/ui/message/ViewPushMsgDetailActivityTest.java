package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** Tapping an official push row in the list opens its detail screen with the stored message. */
@RunWith(RobolectricTestRunner.class)
public class ViewPushMsgDetailActivityTest {

    @Test
    public void tappedPushRowOpensItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");               // date
        m.setTitle("Rates change on Monday");        // body
        m.setSign("Notice");                         // title
        m.setBody("0");                              // bankid 0: the app's own secretary
        m.setUrl("secretary");                       // bankname
        m.setResultCode(43);                         // mid
        m.setMessage("1");                           // showtype 1: row with an optional image
        m.setKey("content://yxb/push/default");      // url: the official default image
        new SmsDatabaseHelper(app).insertMessage(m);

        Intent intent = new Intent(app, ViewPushMsgListActivity.class);
        intent.putExtra("bankName", "secretary");
        intent.putExtra("bankId", "0");
        intent.putExtra("number", "10086");
        ViewPushMsgListActivity list =
                Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();
        ListView listView = list.listView;
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.normal).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPushMsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        ViewPushMsgDetailActivity detail =
                Robolectric.buildActivity(ViewPushMsgDetailActivity.class, opened).setup().get();
        assertEquals("secretary",
                ((TextView) detail.findViewById(R.id.topView).findViewById(R.id.top_title)).getText().toString());
        assertEquals("Rates change on Monday",
                ((TextView) detail.findViewById(R.id.wallet_ther_add_msg_detail)).getText().toString());
        // The default image hides the title row.
        assertEquals(View.GONE, detail.findViewById(R.id.wallet_ther_add_msg_title).getVisibility());
    }
}
