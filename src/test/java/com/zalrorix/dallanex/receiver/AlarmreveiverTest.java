package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.UpdateAppActivity;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily version alarm asks the server; a newer release is noticed, and the notice opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmreveiverTest {

    @Test
    public void newerReleaseIsNotifiedAndOpensUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> release = new HashMap<String, String>();
        release.put("app_version", "99.0.0");
        release.put("low_version", "1.0");
        release.put("down_url", "http://127.0.0.1:18089/new.apk");
        release.put("descr", "Faster*Safer");
        LocalServer.start().state().put("version", release);
        app.getSharedPreferences("app_cfg", 0).edit()
                .putBoolean("fistr_start_service", false).putBoolean("download_app_auto", false).commit();

        app.sendBroadcast(new Intent(app, Alarmreveiver.class).setAction("version_update_action"));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalServer.await(() -> shadowOf(nm).getNotification(999) != null);
        assertEquals(true, app.getSharedPreferences("app_cfg", 0).getBoolean("have_newversion_app", false));

        Notification notice = shadowOf(nm).getNotification(999);
        assertEquals("银信宝版本更新提示,发现新版本99.0.0", notice.tickerText.toString());
        app.sendBroadcast(shadowOf(notice.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("Faster\nSafer", update.getStringExtra("message"));
        assertEquals("1.0", update.getStringExtra("low_version"));
        // the shared server keeps no newer release, which later tests' home starts would announce
        LocalServer.start().state().catalog.remove("version");
    }
}
