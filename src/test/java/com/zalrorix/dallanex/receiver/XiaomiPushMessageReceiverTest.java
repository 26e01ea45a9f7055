package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zalrorix.dallanex.ComWebBrowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forum reply pushed through Xiaomi raises the forum notice, which opens the forum page; replies arriving there clear the notices. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushMessageReceiverTest {

    @Test
    public void forumPushIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage("m1", "Forum reply", "Someone answered you",
                "{\"type\":2,\"id\":12,\"content\":\"thread 88\"}", false);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(12);
        assertEquals("Forum reply", notice.tickerText.toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ComWebBrowerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("psms_receiver", open.getStringExtra("come_from"));
        SharedPreferences cfg = app.getSharedPreferences("app_cfg", 0);
        assertTrue(cfg.getBoolean("show_bbs_new", false));
        assertEquals(12, cfg.getInt("key_last_psmsid", -1));
        assertEquals("m1", cfg.getString("mipush_msgId", ""));

        // With the forum page open from the notice, a further reply clears the forum notices.
        Robolectric.buildActivity(ComWebBrowerActivity.class, open).setup();
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", new MiPushMessage("m2", "Forum reply", "Another answer",
                        "{\"type\":2,\"id\":13,\"content\":\"thread 88\"}", false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(12));
        assertNull(shadowOf(nm).getNotification(13));
    }
}
