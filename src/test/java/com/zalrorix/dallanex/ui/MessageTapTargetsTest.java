package com.zalrorix.dallanex.ui;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static com.zalrorix.dallanex.TapTargets.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.messageCenter.MessageCenterMymoney;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.ui.message.ViewPushMsgDetailActivity;
import com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity;
import com.zalrorix.dallanex.ui.setting.ShareToTencentActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages, their detail, the delete dialogs, the message center, the money summary and the share page show something on every button they answer, and their dialogs only the buttons they answer. */
@RunWith(RobolectricTestRunner.class)
public class MessageTapTargetsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushListRowOpensItsDetailAndTheDeleteDialogNamesItsButtons() throws Exception
    {
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ChargeInfo m = new ChargeInfo();
        m.setChannel("1700000000000");
        m.setTitle("Rates change on Monday");
        m.setSign("Notice");
        m.setBody("0");
        m.setUrl("secretary");
        m.setResultCode(41);
        m.setMessage("1");
        m.setKey("content://yxb/push/default");
        new SmsDatabaseHelper(app).insertMessage(m);
        Activity list = open(new Intent(app, ViewPushMsgListActivity.class).putExtra("bankName", "secretary").putExtra("bankId", "0")
                .putExtra("number", "10086"));
        assertNamed(shown(list));

        tap(((ListView) list.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.right_big_image));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPushMsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = open(opened);
        assertNamed(shown(detail));
        tap(word(detail, R.id.title_text));
        assertTrue(detail.isFinishing());

        tap(list.findViewById(R.id.btn_image1));
        ((ListView) list.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.normal).performClick();
        list.findViewById(R.id.btn_minus).performClick();
        assertNamed(latestDialog());
        // Its own 确定 deletes the ticked message: the layout's other pair (the conversation's) does not show.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).isShown());
        tapText(latestDialog(), "确定");
        LocalServer.await(() -> new SmsDatabaseHelper(app).fetchBankMessages("0").isEmpty());
    }

    @Test
    public void centerBackAndConversationDeleteDialogShowOnlyTheirButtons() throws Exception
    {
        ViewMessageActivityTest.bundledBanks(app);
        String bankId = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000000000", "Card 1234 spent 50.00", bankId, "Bank A"));
        // The message center, as the home's left menu opens it, and its bank row's conversation.
        SlidingActivity home = open(SlidingActivity.class, new Intent());
        home.findViewById(R.id.first_item).performClick();
        Activity center = open(shadowOf(home).getNextStartedActivity());
        assertNamed(shown(center));
        tapText(shown(center), "Bank A");
        Activity conversation = open(shadowOf(center).getNextStartedActivity());
        conversation.findViewById(R.id.right_ll).performClick();
        ((ListView) conversation.findViewById(R.id.list)).performItemClick(null, 0, 0);
        conversation.findViewById(R.id.right_ll).performClick();
        assertNamed(latestDialog());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout).isShown());
        tapText(latestDialog(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(word(center, R.id.top_title_left_layout));
        assertTrue(center.isFinishing());
    }

    @Test
    public void moneySummaryAndSharePageShowTheirButtons() throws Exception
    {
        Activity money = open(new Intent(app, MessageCenterMymoney.class));
        assertNamed(shown(money));
        tap(word(money, R.id.back));
        assertTrue(money.isFinishing());
        assertNamed(open(new Intent(app, ShareToTencentActivity.class).putExtra("content", "这家店打八折").putExtra("type", "qq")
                .putExtra("comefrom", "promote").putExtra("desc", "优惠").putExtra("imgurl", "").putExtra("webPageUrl", ""))
                .getWindow().getDecorView());
    }
}
