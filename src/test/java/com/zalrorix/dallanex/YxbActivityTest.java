package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.ui.message.ViewMessageActivity;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.yxbutil.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YxbActivityTest {

    /** Opens the home with its drifting banner stopped: the endless animation would keep the test looper busy. */
    private static YxbActivity open() {
        ActivityController<YxbActivity> controller = Robolectric.buildActivity(YxbActivity.class).create();
        controller.get().runImage.clearAnimation();
        return controller.start().resume().visible().get();
    }

    /** The home's first page holds its eight shortcuts; the first opens the "my" page. */
    @Test
    public void shortcutOpensItsScreen() {
        YxbActivity a = open();
        GridView grid = (GridView) ((ScrollLayout) a.findViewById(R.id.views)).getChildAt(0);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** An update notice broadcast shows the notice with its text; "later" closes it. */
    @Test
    public void updateNoticeShowsAndCloses() {
        YxbActivity a = open();
        a.sendBroadcast(new Intent("show notification").putExtra("content", "新版本 2.0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.updateDialog.isShowing());
        assertEquals("新版本 2.0", ((TextView) a.updateDialog.findViewById(R.id.update_text)).getText().toString());
        a.updateDialog.findViewById(R.id.laterbtn).performClick();
        assertFalse(a.updateDialog.isShowing());
    }

    /** Two bank SMS received: the SMS box shortcut opens the box, which shows each bank's last date, and a bank's row opens that bank. */
    @Test
    public void smsBoxShortcutOpensReceivedBankSms() {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        // Noon UTC, 2023-11-14 and 2023-11-13.
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95566", "1699963200000", "消费20.00元", "4", "中国银行"));
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95533", "1699876800000", "消费30.00元", "2", "中国建设银行"));

        YxbActivity a = open();
        ScrollLayout pages = (ScrollLayout) a.findViewById(R.id.views);
        for (int p = 0; p < pages.getChildCount(); p++) {
            GridView grid = (GridView) pages.getChildAt(p);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i).equals(R.string.my_smsbox)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), box.getComponent().getClassName());
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, box).setup().get();
        LinearLayout rows = (LinearLayout) ((ScrollView) inbox.findViewById(R.id.content_body)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("中国银行", ((TextView) rows.getChildAt(0).findViewById(R.id.bank_name)).getText().toString());
        assertEquals("2023-11-14", ((TextView) rows.getChildAt(0).findViewById(R.id.newmesgtime)).getText().toString());
        assertEquals("2023-11-13", ((TextView) rows.getChildAt(1).findViewById(R.id.newmesgtime)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.out_rl_order).performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("bankId"));
        assertEquals("中国银行", opened.getStringExtra("bankName"));
        assertTrue(opened.getStringArrayListExtra("addressList").contains("95566"));
    }
}
