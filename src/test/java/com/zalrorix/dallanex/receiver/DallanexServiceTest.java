package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.dataSync.DataSyncUploadManager;
import com.zalrorix.dallanex.heartbeat.HeartBeatManager;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** The app's service schedules the hourly heartbeat, whose alarm reaches the server; killed, it starts again. */
@RunWith(RobolectricTestRunner.class)
public class DallanexServiceTest {

    /** HeartBeatManager keeps the first context it is given: left set, a later test's heartbeat points the static prefs at this test's store. */
    @After
    public void releaseHeartBeat() {
        ReflectionHelpers.setStaticField(HeartBeatManager.class, "instance", null);
    }

    @Test
    public void heartbeatAlarmReachesServerAndServiceRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        ReflectionHelpers.setStaticField(HeartBeatManager.class, "instance", null);
        ServiceController<DallanexService> service = Robolectric.buildService(DallanexService.class).create();
        assertNotNull(DallanexService.smsReceiver);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent beat = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent target = shadowOf(a.operation).getSavedIntent();
            if ("com.zalrorix.dallanex.heartbeat".equals(target.getAction()) && a.getIntervalMs() == 3600000L) {
                beat = target;
            }
        }
        assertEquals(Alarmreveiver.class.getName(), beat.getComponent().getClassName());
        app.sendBroadcast(beat);
        final SharedPreferences sent = app.getSharedPreferences("heart_beart", 0);
        // The heartbeat's answer starts a data sync; it ends here, so it does not point a later test's prefs at this app.
        LocalServer.await(() -> sent.getLong("heartbeat_time", 0) > 0
                && !(Boolean) ReflectionHelpers.getStaticField(DataSyncUploadManager.class, "syncRunning"));

        shadowOf(app).clearStartedServices();
        service.destroy();
        assertEquals(DallanexService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
