/*
 * Sorts BillRecord objects by their bill date-time string in descending collation order, using the
 * default locale's Collator.
 */
package com.zalrorix.dallanex.myMoney;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.text.Collator;
import java.util.Comparator;

final class ReverseBillComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    @Override
    public final int compare(Object first, Object second) {
        BillRecord firstBill = (BillRecord) first;
        BillRecord secondBill = (BillRecord) second;
        // Passing the second record first is what reverses the order, and elements of any other
        // type make the casts throw.
        return this.collator.compare(secondBill.getBillDateTime(), firstBill.getBillDateTime());
    }
}
