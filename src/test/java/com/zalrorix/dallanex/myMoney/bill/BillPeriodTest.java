package com.zalrorix.dallanex.myMoney.bill;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillPeriodTest {

    private static String[] period(String today, int billDay, int repayDay) {
        BillPeriod p = new BillPeriod("bank", today, billDay, repayDay);
        return new String[] { p.getBillDate(), p.getRepayDate(), p.getBillPeriod() };
    }

    @Test
    public void aPassedBillDayMovesToNextMonthAndAnEarlierRepayDayToTheMonthAfter() {
        String[] p = period("2014-07-20", 15, 3);
        assertEquals("2014-08-15", p[0]);
        assertEquals("2014-09-03", p[1]);
        assertEquals("2014-08", p[2]);
    }

    @Test
    public void aComingBillDayStaysInThisMonth() {
        assertEquals("2014-07-15", period("2014-07-10", 15, 3)[0]);
    }

    @Test
    public void aRepayDayFifteenOrMoreDaysLaterStaysInTheBillMonth() {
        assertEquals("2014-08-25", period("2014-07-20", 5, 25)[1]);
    }

    @Test
    public void aDecemberBillIsRepaidInJanuaryOfTheNextYear() {
        String[] p = period("2014-11-20", 10, 20);
        assertEquals("2014-12-10", p[0]);
        assertEquals("2015-01-20", p[1]);
        String[] q = period("2014-12-20", 15, 3);
        assertEquals("2015-01-15", q[0]);
        assertEquals("2015-02-03", q[1]);
    }

    @Test
    public void aPeriodAfterFebruaryStartsOnADayFebruaryHas() {
        BillPeriod p = new BillPeriod("bank", "2023-03-20", 30, 10);
        assertEquals("2023-03-30", p.getBillDate());
        assertEquals("2023-02-28", p.getStartTime());
    }
}
