/*
 * Binds a PromoteCallback to a DallaNexActivity; its execute method is empty, so invoking the
 * callback has no effect.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class CompleteCallback implements PromoteCallback {
    final DallaNexActivity activity;

    CompleteCallback(DallaNexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
    }
}
