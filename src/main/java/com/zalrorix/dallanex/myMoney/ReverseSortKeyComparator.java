/*
 * Sorts AccountRecord objects by their date-time string in descending order, using the default
 * locale's Collator.
 */
package com.zalrorix.dallanex.myMoney;

import com.zalrorix.dallanex.myMoney.bill.AccountRecord;

import java.text.Collator;
import java.util.Comparator;

final class ReverseSortKeyComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    @Override
    public final int compare(Object first, Object second) {
        AccountRecord firstRecord = (AccountRecord) first;
        AccountRecord secondRecord = (AccountRecord) second;
        // Comparing the second record against the first reverses the order, and any element that
        // is not an AccountRecord makes the cast throw.
        return this.collator.compare(secondRecord.getDateTime(), firstRecord.getDateTime());
    }
}
