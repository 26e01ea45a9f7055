package com.zalrorix.dallanex.ui.surroundpromote.b;

/**
 * The bank filter of the promotion list: "all_style", "focus_style" or "select_style".
 */
public final class ShareText {
    public String text;
}
