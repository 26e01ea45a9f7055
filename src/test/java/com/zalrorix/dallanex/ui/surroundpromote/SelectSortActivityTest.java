package com.zalrorix.dallanex.ui.surroundpromote;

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
import org.robolectric.shadows.ShadowActivity;

/** Sort order of the nearby offers: by distance ("0") or by discount ("1"). */
@RunWith(RobolectricTestRunner.class)
public class SelectSortActivityTest {

    @Test
    public void tappingDistanceReturnsSortTypeZero() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectSortActivity.class).putExtra("type", "1");
        SelectSortActivity activity = Robolectric.buildActivity(SelectSortActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sort_desc_hlight).getVisibility());
        activity.findViewById(R.id.select_sort_asc_layout).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(600, shadow.getResultCode());
        assertEquals("0", shadow.getResultIntent().getStringExtra("type"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sort_desc_hlight).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
