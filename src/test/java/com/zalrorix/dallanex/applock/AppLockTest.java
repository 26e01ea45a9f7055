package com.zalrorix.dallanex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static AppLockActivity lockedWithPin(String... pin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PasswordManager(app);
        PasswordManager.savePassword(pin);
        return Robolectric.buildActivity(AppLockActivity.class).setup().get();
    }

    private static void type(AppLockActivity activity, String digits) {
        activity.findViewById(R.id.lib_applock_digit1).requestFocus();
        for (char c : digits.toCharArray()) {
            int key = activity.getResources().getIdentifier("applock_key" + c, "id", activity.getPackageName());
            activity.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean unlockSent() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if ("allowedlogin".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The lock screen opens locked and lets the user in with the PIN that was set. */
    @Test
    public void rightPinUnlocks() throws Exception {
        AppLockActivity activity = lockedWithPin("1", "3", "5", "7");
        assertTrue(AppLockManager.lockScreenShowing);
        type(activity, "1357");
        assertTrue(unlockSent());
        assertFalse(AppLockManager.lockScreenShowing);
    }

    /** Any other PIN keeps the lock, clears the fields and counts the attempt down. */
    @Test
    public void wrongPinKeepsTheLock() throws Exception {
        AppLockActivity activity = lockedWithPin("1", "3", "5", "7");
        type(activity, "1358");
        assertFalse(unlockSent());
        assertTrue(AppLockManager.lockScreenShowing);
        assertEquals("密码错误，剩余9次机会",
                ((TextView) activity.findViewById(R.id.lib_applock_message)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.lib_applock_digit4)).getText().toString());
    }

    /** The stored PIN is compared whole; turning the lock off leaves no PIN that matches. */
    @Test
    public void onlyTheStoredPinMatches() throws Exception {
        new PasswordManager(RuntimeEnvironment.getApplication());
        PasswordManager.savePassword(new String[] {"2", "4", "6", "8"});
        assertTrue(PasswordManager.matchesStoredPassword(new String[] {"2", "4", "6", "8"}));
        assertFalse(PasswordManager.matchesStoredPassword(new String[] {"2", "4", "8", "6"}));
        assertFalse(PasswordManager.allFilled(new String[] {"2", "4", "", "8"}));
        PasswordManager.disablePassword();
        assertFalse(PasswordManager.matchesStoredPassword(new String[] {"2", "4", "6", "8"}));
        assertFalse(PasswordManager.matchesStoredPassword(new String[] {"", "", "", ""}));
    }

    /** Once the screen has gone off, a set lock applies on every screen, the usually exempt ones too. */
    @Test
    public void screenOffMakesTheLockApplyEverywhere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PasswordManager(app);
        AppLockManager.registerScreenReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLockManager.forceLock);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLockManager.forceLock);
        assertFalse(AppLockManager.shouldLock(app));
        PasswordManager.savePassword(new String[] {"1", "1", "2", "2"});
        assertTrue(AppLockManager.shouldLock(app));
    }
}
