package com.zalrorix.dallanex.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {
    /** The code button's minute is shared: a reopened screen resumes it, and only one runs at a time. */
    @Test
    public void countdownResumesAndCancelEndsIt() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("widget_cache", 0).edit()
                .putLong("last_count_down", System.currentTimeMillis() - 15000).commit();
        long left = CountDownButton.getRemainingTime(context);
        assertTrue(left > 44000 && left <= 45000);

        final List<String> events = new ArrayList<>();
        CountDownListener listener = new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                events.add("tick " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        CountDownButton button = new CountDownButton(context, null);
        assertTrue(button.startCountDown(listener));
        assertEquals(CountDownState.COUNT_DOWN, button.getState());
        assertFalse(button.startCountDown(listener));
        assertTrue(button.cancelCountDown());
        assertEquals(CountDownState.IDLE, button.getState());
        assertEquals("tick 0", events.get(events.size() - 2));
        assertEquals("finish", events.get(events.size() - 1));
        assertFalse(button.cancelCountDown());
    }
}
