package com.zalrorix.dallanex.applock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockDialogTest {

    private static DallanexSettingActivity resumeAfter(long idleMillis) throws Exception {
        new PasswordManager(RuntimeEnvironment.getApplication());
        PasswordManager.savePassword(new String[] {"4", "0", "4", "0"});
        AppLockManager.lockScreenShowing = false;
        AppLockManager.lastActiveTime = System.currentTimeMillis() - idleMillis;
        return Robolectric.buildActivity(DallanexSettingActivity.class).setup().get();
    }

    /** Coming back after two idle minutes covers the screen with the lock until the set PIN is typed. */
    @Test
    public void idleReturnNeedsThePin() throws Exception {
        resumeAfter(130000L);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof AppLockDialog);
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.lib_applock_digit1).requestFocus();
        for (int id : new int[] {R.id.applock_digit5, R.id.applock_digit5, R.id.applock_digit5, R.id.applock_digit5}) {
            lock.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.lib_applock_digit1).requestFocus();
        for (int id : new int[] {R.id.applock_digit4, R.id.applock_digit0, R.id.applock_digit4, R.id.applock_digit0}) {
            lock.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(lock.isShowing());
        assertFalse(AppLockManager.lockScreenShowing);
    }

    /** A short pause, or a lock that is switched off, lets the screen through without asking. */
    @Test
    public void shortPauseOrLockOffShowsNoLock() throws Exception {
        resumeAfter(60000L);
        assertNull(ShadowDialog.getLatestDialog());
        PasswordManager.disablePassword();
        AppLockManager.lastActiveTime = System.currentTimeMillis() - 600000L;
        Robolectric.buildActivity(DallanexSettingActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Back does not pass the lock: the first press warns, the second closes the screen behind it. */
    @Test
    public void backClosesTheAppInsteadOfUnlocking() throws Exception {
        DallanexSettingActivity activity = resumeAfter(300000L);
        AppLockDialog lock = (AppLockDialog) ShadowDialog.getLatestDialog();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(lock.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("再按一次"));
        lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
