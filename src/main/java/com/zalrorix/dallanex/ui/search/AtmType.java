/*
 * Fixed labels for ATM-style outlets, matched by AtmKeywordMatcher and reused as one panel option.
 */
package com.zalrorix.dallanex.ui.search;

public enum AtmType {
    ATM("ATM"),
    AUTOBANK("自助银行"),
    AUTOMOCHINE("自助柜员机");
    
    private String label;

    AtmType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
