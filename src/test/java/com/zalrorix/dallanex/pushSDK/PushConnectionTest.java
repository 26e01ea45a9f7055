package com.zalrorix.dallanex.pushSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.pushSDK.service.PushService;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.PushServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push service's receivers drive its connection to the push server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    private static PushServer connect(Application app, String cid) throws Exception {
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        AppState.currentActivity = null;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("other", 1, null)));
        PushServer push = LocalServer.push();
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().clear().putString("C_ID", cid).commit();
        Robolectric.buildService(PushService.class).create();
        return push;
    }

    /** The network coming up makes the service register, log in and take the queued push, which is notified and acknowledged. */
    @Test
    public void networkUpDeliversQueuedPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServer push = connect(app, "cid-net");
        push.queue("cid-net", "Rates", "Rates change on Friday", "{\"type\":1,\"id\":31,\"content\":\"\"}");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalServer.await(() -> push.pendingCount("cid-net") == 0 && shadowOf(nm).getNotification(R.drawable.icon) != null);
        Notification notice = shadowOf(nm).getNotification(R.drawable.icon);
        assertEquals("Rates change on Friday", notice.tickerText.toString());
    }

    /** A push_send broadcast sends the text up through the connection; the server stores it and the result is shown. */
    @Test
    public void uploadReceiverSendsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServer push = connect(app, "cid-up");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalServer.await(() -> push.online("cid-up"));
        app.sendBroadcast(new Intent("com.dallanex.action.push_send").putExtra("msg", "card 6222 lost"));

        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("card 6222 lost", push.uploads().get(push.uploads().size() - 1).get("content"));
        assertEquals("cid-up", push.uploads().get(push.uploads().size() - 1).get("cid"));
    }
}
