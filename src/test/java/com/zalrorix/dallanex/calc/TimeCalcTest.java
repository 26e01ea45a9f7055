package com.zalrorix.dallanex.calc;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TimeCalcTest {

    private static final long HOUR = 3600000L;

    /** Days from one day on, hours below, and -1 hours under one hour or past due. */
    @Test
    public void countsDaysThenHours() {
        long now = 1000000000000L;
        assertArrayEquals(new int[] {2, 1}, TimeCalc.remaining(now + 50 * HOUR, now));
        assertArrayEquals(new int[] {1, 1}, TimeCalc.remaining(now + 24 * HOUR, now));
        assertArrayEquals(new int[] {23, -1}, TimeCalc.remaining(now + 24 * HOUR - 1, now));
        assertArrayEquals(new int[] {-1, -1}, TimeCalc.remaining(now + HOUR - 1, now));
        assertArrayEquals(new int[] {-1, -1}, TimeCalc.remaining(now - HOUR, now));
    }
}
