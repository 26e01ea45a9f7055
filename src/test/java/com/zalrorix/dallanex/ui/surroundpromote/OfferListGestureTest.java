package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offer list reports swipe direction to its screen and refreshes on a long enough pull. */
@RunWith(RobolectricTestRunner.class)
public class OfferListGestureTest {
    private MyListView list;
    private final List<String> directions = new ArrayList<String>();
    private final int[] refreshes = {0};

    @Before
    public void setUp() {
        list = new MyListView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        MyListView.pullEnabled = true;
        list.setOnScrollDirectionListener(directions::add);
        list.setOnRefreshListener(() -> refreshes[0]++);
    }

    private void touch(int action, float y) {
        touch(list, action, y);
    }

    private static void touch(MyListView list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10f, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    /** A pull from the top long enough to refresh the list. */
    public static void longPull(MyListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 0f);
        touch(list, MotionEvent.ACTION_MOVE, 30f);
        touch(list, MotionEvent.ACTION_MOVE, 3000f);
        touch(list, MotionEvent.ACTION_UP, 3000f);
    }

    @Test
    public void swipeOverSixtyPixelsReportsDirection() {
        touch(MotionEvent.ACTION_DOWN, 300f);
        touch(MotionEvent.ACTION_UP, 200f);
        touch(MotionEvent.ACTION_DOWN, 300f);
        touch(MotionEvent.ACTION_UP, 400f);
        touch(MotionEvent.ACTION_DOWN, 300f);
        touch(MotionEvent.ACTION_UP, 350f);
        assertEquals(2, directions.size());
        assertEquals("down", directions.get(0));
        assertEquals("up", directions.get(1));
    }

    @Test
    public void longPullRefreshesShortPullDoesNot() {
        touch(MotionEvent.ACTION_DOWN, 0f);
        touch(MotionEvent.ACTION_MOVE, 30f);
        touch(MotionEvent.ACTION_UP, 30f);
        assertEquals(0, refreshes[0]);

        longPull(list);
        assertEquals(1, refreshes[0]);
        assertTrue(directions.contains("up"));
    }
}
