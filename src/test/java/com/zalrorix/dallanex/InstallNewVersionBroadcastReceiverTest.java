package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zalrorix.dallanex.receiver.DallanexService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallNewVersionBroadcastReceiverTest {

    /** Replacing this app's own package marks the override and restarts the background service. */
    @Test
    public void ownPackageReplacedRestartsService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        Intent replaced = new Intent("android.intent.action.PACKAGE_REPLACED", Uri.parse("package:" + app.getPackageName()));

        new InstallNewVersionBroadcastReceiver().onReceive(app, replaced);

        assertEquals(1L, PreferencesManager.getLong("override", 0L));
        assertEquals(DallanexService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
