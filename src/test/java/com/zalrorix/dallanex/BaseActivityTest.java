package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A tracked screen (YXBGeneralActivity): coming back after more than 30 s counts an entry and, before any rating, asks for one. */
    @Test
    public void reentryAfterThirtySecondsAsksForRating() {
        PreferencesManager.putBoolean("enter_app_complete", true);
        PreferencesManager.putLong(PreferencesManager.marketTimesKey(), 0);
        long entries = PreferencesManager.getLong("app_enter_times", 0);
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup().pause();
        AppState.lastPauseTime = System.currentTimeMillis() - 31000;
        c.resume();
        assertEquals(entries + 1, PreferencesManager.getLong("app_enter_times", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
