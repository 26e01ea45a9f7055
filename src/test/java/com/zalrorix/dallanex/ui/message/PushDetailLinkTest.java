package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web address in a push message's detail is a link that opens the page. */
@RunWith(RobolectricTestRunner.class)
public class PushDetailLinkTest {

    @Test
    public void webLinkInDetailOpensPage() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        Intent intent = new Intent(app, ViewPushMsgDetailActivity.class)
                .putExtra("bankId", "0").putExtra("bankName", "secretary").putExtra("number", "10086")
                .putExtra("url", "").putExtra("time", "1700000000000").putExtra("title", "Offer")
                .putExtra("content", "Details at http://127.0.0.1:18089/offer today").putExtra("id", "1").putExtra("mid", "9");
        ViewPushMsgDetailActivity detail = Robolectric.buildActivity(ViewPushMsgDetailActivity.class, intent).setup().get();
        TextView text = detail.findViewById(R.id.wallet_ther_add_msg_detail);
        ViewPushMsgDetailLinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ViewPushMsgDetailLinkSpan.class);
        assertEquals(1, links.length);

        links[0].onClick(text);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:18089/offer", opened.getDataString());
    }
}
