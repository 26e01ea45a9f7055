package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AlarmserviceTest {

    private static Intent ring(String id, String alert) {
        return new Intent("com.zalrorix.clock.alarmservice").putExtra("alarm_id", id).putExtra("alert", alert);
    }

    /** A second alarm while one rings tells the first one's alert page that it was replaced. */
    @Test
    public void secondAlarmKillsTheRingingOne() {
        ServiceController<Alarmservice> c = Robolectric.buildService(Alarmservice.class,
                ring("3", "content://settings/system/ringtone")).create().startCommand(0, 1);
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
        c.withIntent(ring("4", "content://settings/system/ringtone")).startCommand(0, 2);
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("alarm_killed", sent.get(sent.size() - 1).getAction());
        assertEquals("3", sent.get(sent.size() - 1).getStringExtra("alarmid"));
    }

    /** Without a ringtone there is nothing to play: the service stops itself. */
    @Test
    public void missingAlertStopsTheService() {
        Alarmservice service = Robolectric.buildService(Alarmservice.class, ring("5", "")).create()
                .startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
