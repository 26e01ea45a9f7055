package com.zalrorix.dallanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginReceiverTest {

    /** HeartBeatManager keeps the first context it is given: left set, a later test's heartbeat points the static prefs at this test's store. */
    @org.junit.After
    public void releaseHeartBeat() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalrorix.dallanex.heartbeat.HeartBeatManager.class, "instance", null);
    }

    private static int startCommands() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "com.zalrorix.dallanex.startservice".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** The app lock's "allowedlogin" makes the launcher go on: it starts the service again (LoginReceiver). */
    @Test
    public void allowedLoginStartsTheService() throws Exception {
        StartApp.runningTask(RuntimeEnvironment.getApplication(), DallaNexActivity.class.getName());
        AppState.isNotificationEnabled = true;
        DallaNexActivity a = Robolectric.buildActivity(DallaNexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = startCommands();
        a.sendBroadcast(new Intent("allowedlogin"));
        for (int i = 0; i < 50 && startCommands() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(startCommands() > before);
        // The launch's InitTask and the one allowedlogin starts each end in continueLaunch, which opens the next
        // screen: both must land here, not in a later test.
        int[] opened = {0};
        LocalServer.await(() -> (opened[0] += shadowOf(a).getNextStartedActivity() != null ? 1 : 0) == 2);
    }
}
