/*
 * Reports whether a name contains any AtmType label as a substring. It checks the labels in
 * declaration order and stops at the first match.
 */
package com.zalrorix.dallanex.ui.search;

public final class AtmKeywordMatcher {
    /**
     * name must be non-null, since String.contains throws NullPointerException otherwise; an empty
     * name matches nothing.
     */
    public static boolean containsAtmKeyword(String name) {
        boolean existed = false;
        AtmType[] atmTags = AtmType.values();
        int length = atmTags.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (!name.contains(atmTags[i].getLabel())) {
                i++;
            } else {
                existed = true;
                break;
            }
        }
        return existed;
    }
}
