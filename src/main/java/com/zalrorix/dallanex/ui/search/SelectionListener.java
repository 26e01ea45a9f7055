/*
 * Callbacks through which BankSearchPanel and its item listeners report the user's choices.
 */
package com.zalrorix.dallanex.ui.search;

public interface SelectionListener {
    void onBankSelected(String bankId, String bankName);

    void onDistanceSelected(int distance);

    void onFilterSelected(String style);
}
