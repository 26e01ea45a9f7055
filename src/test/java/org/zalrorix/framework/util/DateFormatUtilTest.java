package org.zalrorix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilTest {
    /** Message lists show today's time, this year's day, or the full date of older messages. */
    @Test
    public void smartTimeShortensRecentDates() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("09:05", DateFormatUtil.formatSmartTime(today.getTimeInMillis()));

        Calendar old = Calendar.getInstance();
        old.set(2012, Calendar.MARCH, 4, 10, 0);
        assertEquals("2012-03-04", DateFormatUtil.formatSmartTime(old.getTimeInMillis()));
        assertEquals("2012-03-04 10:00", DateFormatUtil.formatRelativeDate(null, old.getTimeInMillis(), true));

        if (today.get(Calendar.DAY_OF_YEAR) > 1) {
            Calendar jan1 = Calendar.getInstance();
            jan1.set(Calendar.MONTH, Calendar.JANUARY);
            jan1.set(Calendar.DAY_OF_MONTH, 1);
            assertEquals("01-01", DateFormatUtil.formatSmartTime(jan1.getTimeInMillis()));
        }
        assertTrue(DateFormatUtil.formatDateTime(old.getTimeInMillis()).startsWith("2012-03-04 10:00"));
    }
}
