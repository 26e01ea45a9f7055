package com.zalrorix.dallanex.ui;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.messageCenter.MessageCenterMymoney;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.ui.message.ViewPushMsgDetailActivity;
import com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity;
import com.zalrorix.dallanex.ui.setting.ShareToTencentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, their detail, the delete dialog, the money summary and the share page show something on every button they answer. */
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
