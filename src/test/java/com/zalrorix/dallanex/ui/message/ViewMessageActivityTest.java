package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrorix.dallanex.TapTargets.tap;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Tapping a bank SMS notice opens that bank's conversation with the stored message. */
@RunWith(RobolectricTestRunner.class)
public class ViewMessageActivityTest {

    /** The app's contexts set and the bundled banks copied and loaded, as a first start leaves them. */
    public static void bundledBanks(Application app) {
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
    }

    public static ChargeDetail bankSms(String address, String date, String body, String bankId, String bankName) {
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

    /** Saves one bank SMS with this text and opens its conversation from the message box's row for the bank. */
    static ViewMessageActivity conversation(Application app, String body) throws Exception {
        SmsUtil.saveSms(app, bankSms("95588", "1700000000000", body, "3", "ICBC"));
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((ScrollView) box.findViewById(R.id.content_body)).getChildAt(0).findViewById(R.id.out_rl_order).performClick();
        return (ViewMessageActivity) TapTargets.open(shadowOf(box).getNextStartedActivity());
    }

    @Test
    public void noticeOpensBankConversation() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        DallanexReceiver.customNotices.clear();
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

    /** The message menu copies a message, forwards it by SMS, and deletes it. */
    @Test
    public void messageMenuCopiesForwardsAndDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        SmsUtil.saveSms(app, bankSms("95588", "1700000000000", "Limit raised to 20000", "3", "ICBC"));
        Intent open = new Intent(app, ViewMessageActivity.class).putExtra("bankId", "3").putExtra("bankName", "ICBC")
                .putStringArrayListExtra("addressList", new SmsDatabaseHelper2(app).getAddressesByBankId("3"));
        ViewMessageActivity activity = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();

        activity.messageList.getOnItemLongClickListener().onItemLongClick(activity.messageList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_msg_popitems_copyall).performClick();
        assertEquals("Limit raised to 20000",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        activity.messageList.getOnItemLongClickListener().onItemLongClick(activity.messageList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_msg_popitems_sharesms).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", forward.getType());
        assertTrue(forward.getStringExtra("sms_body").contains("Limit raised to 20000"));

        activity.messageList.getOnItemLongClickListener().onItemLongClick(activity.messageList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_msg_popitems_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new SmsDatabaseHelper2(app).countAll());
        assertEquals(0, activity.messageAdapter.getCount());
    }

    /** A wrongly read message is reported, with its digits masked and the ticked reason, to the server, which takes it. */
    @Test
    public void misreadMessageIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bundledBanks(app);
        final ServerState server = LocalServer.start().state();
        server.uploads.remove("sms_template");
        // the message box's row for the bank opens its conversation
        ViewMessageActivity activity = conversation(app, "Card 1234 paid 50");

        // the message's own 反馈 button opens the report as the menu's row does
        tap(activity.messageList.getChildAt(0).findViewById(R.id.viewMsg_feedback));
        assertEquals("Card **** paid **", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dallanex_dialog_msg_feedback_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        activity.messageList.getOnItemLongClickListener().onItemLongClick(activity.messageList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_msg_popitems_feedback).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Card **** paid **",
                ((TextView) report.findViewById(R.id.dallanex_dialog_msg_feedback_content)).getText().toString());
        report.findViewById(R.id.dallanex_dialog_msg_feedback_choose_deposit).performClick();
        // an emptied message is refused; filled in again, the retry sends the ticked reason once
        EditText content = (EditText) report.findViewById(R.id.dallanex_dialog_msg_feedback_content);
        content.setText("");
        report.findViewById(R.id.dallanex_dialog_msg_feedback_sendok).performClick();
        assertEquals("上传内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("Card **** paid **");
        ShadowToast.reset();
        report.findViewById(R.id.dallanex_dialog_msg_feedback_sendok).performClick();
        LocalServer.await(() -> server.uploads.containsKey("sms_template"));
        String sent = server.uploads.get("sms_template").toString();
        assertTrue(sent, sent.contains("#CH#Card **** paid **"));
        assertEquals(sent, 1, sent.split(app.getString(R.string.return_one), -1).length - 1);
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** A report whose text holds markup characters reaches the server as typed. */
    @Test
    public void reportWithMarkupIsSentAsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bundledBanks(app);
        final ServerState server = LocalServer.start().state();
        server.uploads.remove("sms_template");
        ViewMessageActivity activity = conversation(app, "Card 1234 paid 50");

        tap(activity.messageList.getChildAt(0).findViewById(R.id.viewMsg_feedback));
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.dallanex_dialog_msg_feedback_choose_deposit).performClick();
        ((EditText) report.findViewById(R.id.dallanex_dialog_msg_feedback_content)).setText("Card <b>**** & [x]]> paid **");
        ShadowToast.reset();
        report.findViewById(R.id.dallanex_dialog_msg_feedback_sendok).performClick();
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.uploads.get("sms_template").toString().contains("#CH#Card <b>**** & [x]]> paid **"));
    }

    /** Tapping a message's 回复 button opens a reply, which is sent to that number and joins the conversation. */
    @Test
    public void replyIsSentAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bundledBanks(app);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        ViewMessageActivity activity = conversation(app, "Reply 1 to confirm");

        tap(activity.messageList.getChildAt(0).findViewById(R.id.viewMsg_replay));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.dallanex_dialog_msg_replay_content)).setText("1");
        reply.findViewById(R.id.dallanex_dialog_msg_replay_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("95588", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(2, activity.messageAdapter.getCount());
    }

    /** In selection mode the ticked message is deleted after confirming; the other stays. */
    @Test
    public void selectedMessageIsDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        SmsUtil.saveSms(app, bankSms("95588", "1700000000000", "keep me", "3", "ICBC"));
        SmsUtil.saveSms(app, bankSms("95588", "1700000500000", "delete me", "3", "ICBC"));
        Intent open = new Intent(app, ViewMessageActivity.class).putExtra("bankId", "3").putExtra("bankName", "ICBC")
                .putStringArrayListExtra("addressList", new SmsDatabaseHelper2(app).getAddressesByBankId("3"));
        ViewMessageActivity activity = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();

        activity.findViewById(R.id.right_ll).performClick();
        activity.messageList.performItemClick(null, 1, 1);
        activity.findViewById(R.id.right_ll).performClick();
        activity.positiveButton.performClick();
        LocalServer.await(() -> activity.messageAdapter.getCount() == 1);

        assertEquals(1, activity.messageAdapter.getCount());
        assertEquals("keep me", activity.addressRecords.get(0)[1]);
        assertEquals(1, new SmsDatabaseHelper2(app).countAll());
    }
}
