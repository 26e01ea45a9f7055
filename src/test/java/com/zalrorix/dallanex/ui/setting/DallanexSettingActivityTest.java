package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.applock.AppLockSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexSettingActivityTest {

    private static DallanexSettingActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DallanexSettingActivity.class);
        return Robolectric.buildActivity(DallanexSettingActivity.class, intent).setup().get();
    }

    /** The page shows the stored phone-number separator and the lock switch state. */
    @Test
    public void opensWithStoredSettings() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putString("navitelseparator", "p").commit();
        PreferencesManager.init(app);
        PreferencesManager.putBoolean("pwdswitchon", true);
        DallanexSettingActivity activity = open();
        assertEquals("p", ((TextView) activity.findViewById(R.id.setting_detail)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.setting_pwtswitch)).isChecked());
    }

    /** The password row opens the lock settings once; the about row opens the about page. */
    @Test
    public void rowsOpenTheirPages() {
        AppState.appLockSettingShown = false;
        DallanexSettingActivity activity = open();
        activity.findViewById(R.id.setting_row_pwd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockSettingActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.setting_row_pwd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.setting_row_about).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexAboutActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** A successful code entry elsewhere shows the success dialog on the settings page until it is confirmed. */
    @Test
    public void codeSuccessShowsDialog() {
        DallanexSettingActivity activity = open();
        activity.sendBroadcast(new Intent("input_code_success"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("设置成功", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        assertEquals("感谢您的支持", ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
    }
}
