package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class YxbFirstTabActivityTest {

    private static YxbFirstTabActivity open() {
        YxbFirstTabActivity a = Robolectric.buildActivity(YxbFirstTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(YxbFirstTabActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** With no messages and no promotion stored, the rows show their empty texts. */
    @Test
    public void emptyRows() {
        YxbFirstTabActivity a = open();
        assertEquals("0", text(a, R.id.tv_msgnum));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_msg_title_nodata).getVisibility());
        assertEquals("银行", text(a, R.id.tv_probank));
    }

    /** A stored promotion is shown when the promotion is announced; a number discount goes to its own view. */
    @Test
    public void storedPromotionIsShown() {
        YxbFirstTabActivity a = open();
        a.getSharedPreferences("app_cfg", 0).edit().putString("key_promote_store", "一家餐厅")
                .putString("key_bankname", "招商银行").putString("key_discount", "8.5折").commit();
        a.sendBroadcast(new Intent("promote_collect"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("招商银行", text(a, R.id.tv_probank));
        assertEquals("一家餐厅", text(a, R.id.tv_proname));
        assertEquals("8.5", text(a, R.id.tv_prodiscount));
    }

    /** The message row opens the SMS box; collecting asks a signed-out user to sign in first. */
    @Test
    public void rowsOpenTheirScreens() {
        YxbFirstTabActivity a = open();
        a.findViewById(R.id.layout_tosms).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.layout_tocollec).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DallanexLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The card row opens the add-card flow (the card entry page, as a hand-added card), not the empty second page. */
    @Test
    public void cardRowOpensAddCard() {
        YxbFirstTabActivity a = open();
        a.findViewById(R.id.layout_tocreditcard_null).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zalrorix.dallanex.ui.card.DallanexCardEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("4096", add.getStringExtra("from"));
    }

    /** On an install with the bundled bank list the tab home opens; with no alarm stored its clock row shows the tip. */
    @Test
    public void opensWithTheBundledBanks() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        YxbFirstTabActivity a = open();
        assertTrue(!BankMgr.getInstance().listAllBanks().isEmpty());
        assertEquals("8", text(a, R.id.tv_clockday));
    }
}
