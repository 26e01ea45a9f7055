/*
 * Mutable holder for one public value string, starting empty rather than null.
 */
package com.zalrorix.dallanex.ui.surroundpromote.model;

public final class ValueItem {
    public String value = "";
}
