package com.zalrorix.dallanex.ui.card;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardMergeActivityTest {

    @Test
    public void opens() {
        CardMergeActivity activity = Robolectric.buildActivity(CardMergeActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
