/*
 * Mutable holder for one public text string, starting empty rather than null.
 */
package com.zalrorix.dallanex.ui.surroundpromote.model;

public final class TextItem {
    public String text = "";
}
