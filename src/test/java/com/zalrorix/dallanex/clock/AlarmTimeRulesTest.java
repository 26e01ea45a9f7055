package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The times the settings page schedules its alarms at (loadsetActivity's rules). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeRulesTest {

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    private static int nextYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    /** A one-off alarm fires at the date and minute the user picked. */
    @Test
    public void dateAlarmFiresAtThePickedMinute() {
        int y = nextYear();
        long t = loadsetActivity.computeAlarmTime(loadsetActivity.TYPE_DATE, y + "-03-07", "09:05");
        assertEquals(at(y, 3, 7, 9, 5).getTimeInMillis(), t);
    }

    /** A month/day pair that has passed this year is taken in the next one. */
    @Test
    public void listAlarmMovesAPassedDayToNextYear() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);
        long t = loadsetActivity.computeAlarmTime(loadsetActivity.TYPE_WEEKLY, month + "|" + day, "00:00");
        assertEquals(at(now.get(Calendar.YEAR) + 1, month, day, 0, 0).getTimeInMillis(), t);
    }

    /** Monthly repay alarm: the due day clamps to the month's last day, then the notice days come off. */
    @Test
    public void monthlyAlarmClampsTheDayAndTakesTheNoticeOff() {
        int y = nextYear();
        assertEquals(at(y, 4, 28, 10, 0).getTimeInMillis(),
                loadsetActivity.nextOccurrence(at(y, 4, 1, 0, 0), 31, 10, 0, 2));
        assertEquals(at(y, 5, 15, 8, 30).getTimeInMillis(),
                loadsetActivity.nextOccurrence(at(y, 4, 20, 0, 0), 15, 8, 30, 0));
    }

    /** A start in the past never gives an alarm in the past. */
    @Test
    public void monthlyAlarmIsNeverInThePast() {
        long t = loadsetActivity.nextOccurrence(at(2000, 1, 1, 0, 0), 28, 10, 0, 0);
        assertTrue(t >= System.currentTimeMillis());
        Calendar r = Calendar.getInstance();
        r.setTimeInMillis(t);
        assertEquals(28, r.get(Calendar.DATE));
        assertEquals(10, r.get(Calendar.HOUR_OF_DAY));
    }
}
