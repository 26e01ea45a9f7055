package com.zalrorix.dallanex.ui.slidingmenu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexIndexTopBgActivityTest {

    /** Picking the third preset marks it and hands index 2, tag 3 back to the home page. */
    @Test
    public void presetChoiceIsReturned() {
        DallanexIndexTopBgActivity activity = Robolectric.buildActivity(DallanexIndexTopBgActivity.class,
                new Intent().putExtra("imgtag", 1)).setup().get();

        activity.findViewById(R.id.picslot3).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectMark3).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.selectMark1).getVisibility());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("img", -1));
        assertEquals(3, result.getIntExtra("tag", -1));
    }
}
