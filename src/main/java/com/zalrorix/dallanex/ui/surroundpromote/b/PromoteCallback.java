package com.zalrorix.dallanex.ui.surroundpromote.b;

/**
 * A step run when a promotion request, location fix or network check completes.
 */
public interface PromoteCallback {
    void execute();
}
