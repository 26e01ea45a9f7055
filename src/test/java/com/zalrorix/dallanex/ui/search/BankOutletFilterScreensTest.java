package com.zalrorix.dallanex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The two choice screens of the bank-outlet search: search radius and outlet kind. */
@RunWith(RobolectricTestRunner.class)
public class BankOutletFilterScreensTest {

    @Test
    public void rangeScreenReturnsTheTappedRadius() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectRangeActivity.class).putExtra("key_range", 500);
        SelectRangeActivity activity = Robolectric.buildActivity(SelectRangeActivity.class, start).setup().get();
        activity.findViewById(R.id.button2000).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(100, shadow.getResultCode());
        assertEquals(2000, shadow.getResultIntent().getIntExtra("key_range", 0));
        assertEquals(2000, SelectRangeActivity.getRange());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void radiusDefaultsToOneKilometre() {
        SelectRangeActivity.setRange(0);
        assertEquals(1000, SelectRangeActivity.getRange());
    }

    @Test
    public void netTypeScreenMarksTheCurrentKindAndReturnsTheTappedOne() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectNetActivity.class).putExtra("type", "net");
        ActivityController<SelectNetActivity> controller = Robolectric.buildActivity(SelectNetActivity.class, start).setup();
        SelectNetActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_net_net).getVisibility());
        activity.findViewById(R.id.rl_net_type_atm).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(203, shadow.getResultCode());
        assertEquals("atm", shadow.getResultIntent().getStringExtra("style"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_net_atm).getVisibility());
    }
}
