package com.zalrorix.dallanex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {

    private static void type(Activity activity, String digits) {
        activity.findViewById(R.id.lib_applock_digit1).requestFocus();
        for (char c : digits.toCharArray()) {
            int key = activity.getResources().getIdentifier("applock_key" + c, "id", activity.getPackageName());
            activity.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new PIN is saved and the lock turned on only when it is typed the same way twice. */
    @Test
    public void newPinNeedsTheSameConfirmation() {
        DallanexSettingActivity.pwdSwitchOn = false;
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        AppLockSettingActivity activity = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        assertEquals("创建本地密码", ((TextView) activity.findViewById(R.id.txcontentTitle)).getText().toString());
        type(activity, "2468");
        type(activity, "2469");
        assertFalse(PreferencesManager.getBoolean("pwdswitchon", false));
        type(activity, "2468");
        type(activity, "2468");
        assertTrue(PreferencesManager.getBoolean("pwdswitchon", false));
    }

    /** With the lock on, the page turns it off only for the PIN that was set. */
    @Test
    public void lockTurnsOffOnlyWithTheSetPin() throws Exception {
        new PasswordManager(RuntimeEnvironment.getApplication());
        PasswordManager.savePassword(new String[] {"9", "1", "9", "1"});
        DallanexSettingActivity.pwdSwitchOn = true;
        AppLockSettingActivity activity = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        assertEquals("关闭本地密码", ((TextView) activity.findViewById(R.id.txcontentTitle)).getText().toString());
        type(activity, "1919");
        assertTrue(PreferencesManager.getBoolean("pwdswitchon", false));
        assertEquals("密码错误", ((TextView) activity.findViewById(R.id.lib_applock_message)).getText().toString());
        type(activity, "9191");
        assertFalse(PreferencesManager.getBoolean("pwdswitchon", false));
        assertTrue(activity.isFinishing());
    }

    /** 设置 → 应用锁: a PIN with the keys of the keypad's middle rows is set by touch, and after two idle minutes it is the one the lock asks for. */
    @Test
    public void pinSetByTouchUnlocksTheApp() throws Exception {
        DallanexSettingActivity.pwdSwitchOn = false;
        AppLockManager.lockScreenShowing = false;
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        TapTargets.tapText(TapTargets.shown(settings.get()), "应用锁");
        Activity lock = TapTargets.open(shadowOf(settings.get()).getNextStartedActivity());
        for (char c : "47894789".toCharArray()) {
            TapTargets.tapText(TapTargets.shown(lock), String.valueOf(c));
        }
        assertTrue(PreferencesManager.getBoolean("pwdswitchon", false));
        assertTrue(lock.isFinishing());
        settings.pause();
        AppLockManager.lastActiveTime -= 130000L; // two idle minutes
        settings.resume();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AppLockDialog && asked.isShowing());
        for (char c : "4789".toCharArray()) {
            TapTargets.tapText(TapTargets.latestDialog(), String.valueOf(c));
        }
        assertFalse(asked.isShowing());
        assertFalse(AppLockManager.lockScreenShowing);
    }
}
