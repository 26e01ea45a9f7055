package com.zalrorix.dallanex.dataCollect;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCollectExampleTest {

    @Test
    public void opens() {
        DataCollectExample activity = Robolectric.buildActivity(DataCollectExample.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
