package com.zalrorix.dallanex.ui.surroundpromote.b;

/**
 * The discount-type filter chosen on the promotion list ("" for all types).
 */
public final class ShareDraft {
    public String text;
}
