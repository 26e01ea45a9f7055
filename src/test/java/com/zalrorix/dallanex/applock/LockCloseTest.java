package com.zalrorix.dallanex.applock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockCloseTest {

    /** Leaving the app from a lock screen closes the lock dialog shown over a page, without unlocking. */
    @Test
    public void appExitClosesTheLockDialog() throws Exception {
        new PasswordManager(RuntimeEnvironment.getApplication());
        PasswordManager.savePassword(new String[] {"4", "0", "4", "0"});
        AppLockManager.lockScreenShowing = false;
        AppLockManager.lastActiveTime = System.currentTimeMillis() - 300000L;
        DallanexSettingActivity page = Robolectric.buildActivity(DallanexSettingActivity.class).setup().get();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof AppLockDialog && lock.isShowing());
        page.sendBroadcast(new Intent("close activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "allowedlogin".equals(i.getAction())));
    }
}
