package com.zalrorix.dallanex.alarm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.zalrorix.dallanex.clock.ClockDateUtil;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.ui.surroundpromote.SortParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatePickerConfiguratorTest {

    private static void tap(WheelView wheel) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static int leapYearFrom(int year) {
        while (!ClockDateUtil.isLeapYear(year)) {
            year++;
        }
        return year;
    }

    /** Moving the month wheel to February narrows the day wheel to the year's February; a 29th with no place there goes back to the 28th. */
    @Test
    public void februaryFollowsTheSelectedYear() {
        Context context = RuntimeEnvironment.getApplication();
        WheelView year = new WheelView(context);
        WheelView month = new WheelView(context);
        WheelView day = new WheelView(context);
        SortParams stored = new SortParams();
        int leap = leapYearFrom(ClockDateUtil.getCurrentYear() + 1);
        stored.startIndex = leap;
        stored.endIndex = 1;
        stored.selectedIndex = 31;
        new DatePickerConfigurator().configure(stored, year, month, day);
        assertEquals("31", day.getItemText(day.getCurrentIndex()));

        month.setCurrentIndex(1);
        tap(month);
        assertEquals(29, day.getAdapter().getItemsCount());
        assertEquals("29", day.getItemText(day.getCurrentIndex()));

        year.setCurrentIndex(leap + 1 - ClockDateUtil.getCurrentYear());
        tap(year);
        assertEquals(28, day.getAdapter().getItemsCount());
        assertEquals("28", day.getItemText(day.getCurrentIndex()));

        month.setCurrentIndex(3);
        tap(month);
        assertEquals(30, day.getAdapter().getItemsCount());
    }
}
