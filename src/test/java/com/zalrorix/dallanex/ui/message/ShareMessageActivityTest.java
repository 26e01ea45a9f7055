package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.word;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a message from its conversation opens the share screen with it, and the share sends that text; its clear button empties the text and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageActivityTest {

    @Test
    public void messageIsSharedFromConversation() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95588", "1700000000000", "Rate cut to 4%", "3", "ICBC"));
        Intent open = new Intent(app, ViewMessageActivity.class).putExtra("bankId", "3").putExtra("bankName", "ICBC")
                .putStringArrayListExtra("addressList", new SmsDatabaseHelper2(app).getAddressesByBankId("3"));
        ViewMessageActivity conversation = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();

        conversation.messageList.getOnItemLongClickListener().onItemLongClick(conversation.messageList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_msg_popitems_sharesina).performClick();
        Intent shareIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareMessageActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertTrue(shareIntent.getStringExtra("body").endsWith("ICBC" + app.getString(2131427828) + "Rate cut to 4%"));

        ShareMessageActivity share = Robolectric.buildActivity(ShareMessageActivity.class, shareIntent).setup().get();
        String shown = ((EditText) share.findViewById(R.id.ed_content)).getText().toString();
        assertTrue(shown.startsWith(shareIntent.getStringExtra("body")));
        share.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown.trim(), share.shareText);
        // No Weibo client here: the authorization is cancelled.
        assertEquals("\u8ba4\u8bc1\u53d6\u6d88", ShadowToast.getTextOfLatestToast());

        tap(share.findViewById(R.id.iv_clear_search));
        assertEquals("", ((EditText) share.findViewById(R.id.ed_content)).getText().toString());
        tap(word(share, R.id.layout_back));
        assertTrue(share.isFinishing());
    }
}
