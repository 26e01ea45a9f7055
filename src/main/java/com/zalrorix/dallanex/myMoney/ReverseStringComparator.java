/*
 * Sorts Strings in descending order with the default locale's Collator by swapping the arguments.
 */
package com.zalrorix.dallanex.myMoney;

import java.text.Collator;
import java.util.Comparator;

final class ReverseStringComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    @Override
    public final int compare(Object first, Object second) {
        return this.collator.compare((String) second, (String) first);
    }
}
