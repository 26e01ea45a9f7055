package com.zalrorix.dallanex.clockwidget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 100 + dy, 0));
    }

    /** Dragging a row down shows the item above it: a cyclic wheel wraps, a plain one stops at the end. */
    @Test
    public void draggingWrapsOnlyCyclicWheels() {
        final int[] changes = new int[1];
        final int[] ends = new int[1];
        WheelView hours = new WheelView(RuntimeEnvironment.getApplication());
        hours.setRange(new NumericRange(0, 23));
        hours.setCyclic(true);
        hours.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        hours.addScrollListener(new WheelScrollListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
                ends[0]++;
            }
        });
        hours.measure(0, 0);
        float row = hours.getMeasuredHeight() / 5f;
        drag(hours, row * 2 + 1);
        assertEquals("22", hours.getItemText(hours.getCurrentItem()));
        assertEquals(1, changes[0]);
        assertEquals(1, ends[0]);

        WheelView days = new WheelView(RuntimeEnvironment.getApplication());
        days.setRange(new NumericRange(1, 28));
        days.setCurrentValue(3);
        drag(days, row * 5 + 1);
        assertEquals("1", days.getItemText(days.getCurrentItem()));
        drag(days, -(row * 2 + 1));
        assertEquals("3", days.getItemText(days.getCurrentItem()));
    }
}
