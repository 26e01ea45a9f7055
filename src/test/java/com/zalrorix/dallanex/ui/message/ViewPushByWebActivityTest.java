package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** A push row with its own picture opens its link in the web page screen, whose back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ViewPushByWebActivityTest {

    @Test
    public void pictureRowOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");
        m.setTitle("http://127.0.0.1:18089/offer?id=9");  // body: the page to open
        m.setSign("Weekend offer");
        m.setBody("0");
        m.setUrl("secretary");
        m.setResultCode(44);
        m.setMessage("1");
        m.setKey("http://127.0.0.1:18089/offer.png");    // its own picture
        new SmsDatabaseHelper(app).insertMessage(m);

        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "secretary").putExtra("bankId", "0").putExtra("number", "10086");
        ViewPushMsgListActivity list = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();
        ListView listView = list.listView;
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.normal).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPushByWebActivity.class.getName(), opened.getComponent().getClassName());
        ViewPushByWebActivity web = Robolectric.buildActivity(ViewPushByWebActivity.class, opened).setup().get();
        assertEquals("secretary", ((TextView) web.findViewById(R.id.web_top_title)).getText().toString());
        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18089/offer?id=9&app_key="));
        assertTrue(loaded, loaded.endsWith("&taskid=44"));

        web.findViewById(R.id.top_info_btn).performClick();
        assertTrue(web.isFinishing());
    }

    /** A mail link in the pushed page opens the mail app addressed to the link's address. */
    @Test
    public void mailLinkIsAddressedToItsRecipient() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");
        m.setTitle("http://127.0.0.1:18089/offer?id=9");
        m.setSign("Weekend offer");
        m.setBody("0");
        m.setUrl("secretary");
        m.setResultCode(44);
        m.setMessage("1");
        m.setKey("http://127.0.0.1:18089/offer.png");
        new SmsDatabaseHelper(app).insertMessage(m);
        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "secretary").putExtra("bankId", "0").putExtra("number", "10086");
        ViewPushMsgListActivity list = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();
        list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.normal).performClick();
        ViewPushByWebActivity web = Robolectric.buildActivity(ViewPushByWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "mailto:service@bank.cn"));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "service@bank.cn" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
