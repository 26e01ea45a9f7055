package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Boot, unlock and network changes reach the declared receivers, which start the app's services and alarms. */
@RunWith(RobolectricTestRunner.class)
public class BootAndNetworkTest {

    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<String>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    @Test
    public void networkChangeStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = startedServices(app);
        // Both DallanexReceiver and PhoneNetStateReceiver hear it and start the service.
        assertEquals(2, started.size());
        assertEquals(DallanexService.class.getName(), started.get(0));
        assertEquals(DallanexService.class.getName(), started.get(1));
    }

    @Test
    public void unlockRestartsPushAndAppServices() {
        Application app = RuntimeEnvironment.getApplication();
        SmsArrivalTest.readyBusinessDb(app);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[com.zalrorix.dallanex.pushSDK.service.pushService, " + DallanexService.class.getName() + "]",
                startedServices(app).toString());
    }

    @Test
    public void bootSchedulesUpdateAndHourlyAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> actions = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent target = shadowOf(a.operation).getSavedIntent();
            if (target.getComponent() != null && target.getComponent().getClassName().equals(Alarmreveiver.class.getName())) {
                actions.add(target.getAction() + "/" + a.getIntervalMs());
            }
        }
        assertTrue(actions.toString(), actions.contains("version_update_action/86400000"));
        assertTrue(actions.toString(), actions.contains("alarm.action/3600000"));
        assertTrue(app.getSharedPreferences("app_cfg", 0).getBoolean("is_start_appupdate_service", false));
    }
}
