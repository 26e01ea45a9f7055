package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexDataSyncActivityTest {

    /** The settings sync row opens the sync page; without an account it hands over to login and closes. */
    @Test
    public void withoutAccountGoesToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // Another test may leave a user in the static account store: clear it through the app's own code.
        AccountManager2.getInstance().clearUserInfo();
        DallanexSettingActivity settings = Robolectric.buildActivity(DallanexSettingActivity.class,
                new Intent(app, DallanexSettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_row_sync).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        DallanexDataSyncActivity activity = Robolectric.buildActivity(DallanexDataSyncActivity.class, open).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("data_sync", next.getStringExtra("entry_from"));
        assertTrue(activity.isFinishing());
    }
}
