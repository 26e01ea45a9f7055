package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bank's stored push messages show as rows under the bank's title. */
@RunWith(RobolectricTestRunner.class)
public class ViewPushMsgListActivityTest {

    @Test
    public void storedPushMessagesOfOneBankShow() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");  // date
        m.setTitle("Your card is due");  // body
        m.setSign("Reminder");           // title
        m.setBody("7");                  // bankid
        m.setUrl("Some Bank");           // bankname
        m.setResultCode(42);             // mid
        m.setMessage("0");               // showtype: normal row with the body as HTML
        new SmsDatabaseHelper(app).insertMessage(m);

        // As DallaNexActivity opens it for one bank with unread push messages.
        Intent intent = new Intent(app, ViewPushMsgListActivity.class);
        intent.putExtra("bankName", "Some Bank");
        intent.putExtra("bankId", "7");
        intent.putExtra("number", "95555");
        ViewPushMsgListActivity activity =
                Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();

        assertEquals("Some Bank\u94f6\u4fe1\u5b9d",
                ((TextView) activity.findViewById(R.id.toolbar_titledtext)).getText().toString());
        ListView list = activity.listView;
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Reminder", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Your card is due", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.normal).getVisibility());
    }

    /** A typed reply holding markup characters reaches the server as typed. */
    @Test
    public void replyWithMarkupIsSentAsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        final ServerState server = LocalServer.start().state();
        server.uploads.remove("push_reply");
        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "Some Bank").putExtra("bankId", "7").putExtra("number", "95555");
        ViewPushMsgListActivity activity = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.editext)).setText("Limit <up> & [x]]> please");
        activity.findViewById(R.id.empty_tips).performClick();
        LocalServer.await(() -> server.uploads.containsKey("push_reply"));
        assertTrue(server.uploads.get("push_reply").toString().contains("Limit <up> & [x]]> please"));
    }

    /** In edit mode a ticked push message is deleted after confirming. */
    @Test
    public void tickedMessageIsDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");
        m.setTitle("Old offer");
        m.setSign("Offer");
        m.setBody("7");
        m.setUrl("Some Bank");
        m.setResultCode(51);
        m.setMessage("0");
        new SmsDatabaseHelper(app).insertMessage(m);
        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "Some Bank").putExtra("bankId", "7").putExtra("number", "95555");
        ViewPushMsgListActivity activity = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_minus).performClick();
        ListView list = activity.listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.normal).performClick();
        activity.findViewById(R.id.btn_minus).performClick();
        activity.dialogConfirm.performClick();
        LocalServer.await(() -> new SmsDatabaseHelper(app).fetchBankMessages("7").isEmpty());
    }

    /** In edit mode, with every message ticked, the label unticks them all, then ticks them all again. */
    @Test
    public void selectAllTicksEveryMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        for (int mid = 61; mid <= 62; mid++) {
            ChargeInfo m = new ChargeInfo();
            m.setChannel("17000000000" + mid);
            m.setTitle("Notice " + mid);
            m.setSign("Notice");
            m.setBody("8");
            m.setUrl("Other Bank");
            m.setResultCode(mid);
            m.setMessage("0");
            new SmsDatabaseHelper(app).insertMessage(m);
        }
        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "Other Bank").putExtra("bankId", "8").putExtra("number", "95588");
        ViewPushMsgListActivity activity = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_minus).performClick();
        ListView list = activity.listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.normal).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.normal).performClick();
        assertEquals("取消全选", activity.selectAllText.getText().toString());
        activity.selectAllLayout.performClick();
        assertEquals(0, activity.selectedCount);
        assertEquals("全选", activity.selectAllText.getText().toString());
        activity.selectAllLayout.performClick();
        assertEquals(2, activity.selectedCount);
    }

    /** A text-only notice bound into the view of an image-only notice shows its title and no image. */
    @Test
    public void recycledRowShowsTheTextNotice() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        String[][] rows = {{"content://yxb/push/default", ""}, {"", "Plain text"}};
        for (int k = 0; k < rows.length; k++) {
            ChargeInfo m = new ChargeInfo();
            m.setChannel("170000000000" + k);
            m.setTitle("Body " + k);
            m.setSign("Title " + k);
            m.setBody("9");
            m.setUrl("Third Bank");
            m.setResultCode(71 + k);
            m.setMessage("1");         // showtype 1: text with an optional image
            m.setKey(rows[k][0]);      // url
            m.setData(rows[k][1]);     // brief
            new SmsDatabaseHelper(app).insertMessage(m);
        }
        Intent intent = new Intent(app, ViewPushMsgListActivity.class)
                .putExtra("bankName", "Third Bank").putExtra("bankId", "9").putExtra("number", "95599");
        ViewPushMsgListActivity activity = Robolectric.buildActivity(ViewPushMsgListActivity.class, intent).setup().get();

        int image = "".equals(activity.messages.get(0)[6]) ? 1 : 0;
        ListView list = activity.listView;
        View row = list.getAdapter().getView(image, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.title_text).getVisibility());
        row = list.getAdapter().getView(1 - image, row, list);
        assertEquals("Title " + (1 - image), ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.title_text).getVisibility());
        assertEquals("Plain text", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.right_big_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.more_layout).getVisibility());
    }
}
