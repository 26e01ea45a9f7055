package com.zalrorix.dallanex.ui.slidingmenu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.MessageActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {

    /** The home opens with its left menu; the menu's first item opens the message center. */
    @Test
    public void leftMenuFirstItemOpensMessages() {
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.item_setting));

        activity.findViewById(R.id.first_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Puts a release (with its low version and the tip "Faster*Safer") on the server replacement's version answer. */
    public static void release(String version, String lowVersion) throws Exception {
        Map<String, String> release = new HashMap<String, String>();
        release.put("app_version", version);
        release.put("low_version", lowVersion);
        release.put("down_url", "http://127.0.0.1:18089/new.apk");
        release.put("descr", "Faster*Safer");
        BackendServer server = LocalServer.start();
        server.state().catalog.remove("version");
        server.state().put("version", release);
    }

    /** With auto-download off, the home's start check brings up the update notice for a newer release, with only its own buttons. */
    @Test
    public void startShowsTheUpdateNotice() throws Exception {
        release("5.1.0", "3.0");
        RuntimeEnvironment.getApplication().getSharedPreferences("app_cfg", 0).edit().putBoolean("download_app_auto", false).commit();
        Robolectric.buildActivity(SlidingActivity.class).setup();
        LocalServer.awaitDialog(R.id.download_btn);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Faster\nSafer", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
        for (int unused : new int[] {R.id.update_newversionintro, R.id.updateApp, R.id.skipButton, R.id.updatequit}) {
            assertFalse(notice.findViewById(unused).isShown());
        }
        assertTrue(notice.findViewById(R.id.closebtn).isShown());
    }

    /** The left menu's 检查更新 without a network answers as the settings page's: 当前网络不可用 with 设置网络 and 取消. */
    @Test
    public void menuUpdateWithoutNetworkAsksForSettings() {
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.item_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前网络不可用，请检查网络设置", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("设置网络", ((TextView) dialog.findViewById(R.id.dialog_left_btn)).getText().toString());
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    /** With auto-download on (the default) over wifi, the start check posts a notice named by the release's version. */
    @Test
    public void startNotifiesTheReleaseVersion() throws Exception {
        release("5.1.0", "3.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SlidingActivity.utilHelper = null; // built once per JVM, on an earlier test's application
        com.zalrorix.dallanex.AppState.slidingActive = false; // no download running (an earlier test's sets it)
        Robolectric.buildActivity(SlidingActivity.class).setup();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        LocalServer.await(() -> shadowOf(nm).getNotification(999) != null);
        assertEquals("5.1.0", shadowOf(nm).getNotification(999).extras.getString(Notification.EXTRA_TITLE));
    }

    /** A credit card added by hand (工商银行 …7890, bill day 5, repay day 25) shows on the home card list. */
    @Test
    public void homeListShowsAStoredCreditCard() throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(org.robolectric.RuntimeEnvironment.getApplication());
        // the card page's save, as the entry screen opens it
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity.class);
        edit.putExtra("type", 1);
        edit.putExtra("data", com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest.icbcCard(4096));
        edit.putExtra("isnewcard", true);
        Robolectric.buildActivity(com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity.class, edit).setup().get()
                .findViewById(2131166685).performClick();

        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        android.view.ViewGroup list = activity.findViewById(2131167129);
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.view.View row = list.getChildAt(0);
        assertEquals("工商银行", ((android.widget.TextView) row.findViewById(R.id.carditem_bankname)).getText().toString());
        assertEquals("7 8 9 0", ((android.widget.TextView) row.findViewById(R.id.carditem_tv_banknumber)).getText().toString());
        com.zalrorix.dallanex.card.CardDao.clearAll();
    }
}
