package com.zalrorix.dallanex.pushSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.zalrorix.dallanex.pushSDK.receiver.BootCompletedReceiver;
import com.zalrorix.dallanex.pushSDK.service.PushService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    private static boolean declaredFor(Application app, String action, String cls) {
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
                new Intent(action).setPackage(app.getPackageName()), 0);
        for (ResolveInfo ri : found) {
            if (ri.activityInfo.name.equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** Boot reaches the declared receiver, which starts the push service with the stored client id. */
    @Test
    public void bootStartsPushServiceWithStoredClientId() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(declaredFor(app, Intent.ACTION_BOOT_COMPLETED, BootCompletedReceiver.class.getName()));
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putString("C_ID", "cid-7").commit();

        shadowOf(app).clearStartedServices();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("cid-7", started.getStringExtra("cliend_id"));
    }

    /** Without a stored client id the service still starts, with no id to log in with. */
    @Test
    public void bootWithoutClientIdStartsServiceWithoutId() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().remove("C_ID").commit();
        shadowOf(app).clearStartedServices();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("cliend_id"));
    }

    /** Creating the service records the device facts it can read; a fact the device lacks is not stored. */
    @Test
    public void createRecordsDeviceFacts() {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        SharedPreferences prefs = service.getSharedPreferences();
        assertEquals(Build.MODEL, prefs.getString("MODEL", ""));
        assertEquals(Build.VERSION.RELEASE, prefs.getString("VERSION", ""));
        assertFalse(prefs.contains("AND_ID"));
    }
}
