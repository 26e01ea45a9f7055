package com.zalrorix.dallanex.ui.card;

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
public class CardColorPickerActivityTest {

    @Test
    public void picksAColourAndReturnsIt() {
        Intent intent = new Intent().putExtra("set", "red");
        CardColorPickerActivity activity = Robolectric.buildActivity(CardColorPickerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_red_select_iv).getVisibility());

        activity.findViewById(R.id.color_deep_blue_lv).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.color_red_select_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_deep_blue_select_iv).getVisibility());

        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("deep_bule", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }
}
