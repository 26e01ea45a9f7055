package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardSelectTypeActivityTest {

    @Test
    public void returnsTheChosenType() {
        CardSelectTypeActivity activity = Robolectric.buildActivity(CardSelectTypeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.type_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("信用卡",
                shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }
}
