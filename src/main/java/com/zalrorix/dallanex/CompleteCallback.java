package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/**
 * Completion is ignored here; execute does nothing.
 */
final class CompleteCallback implements PromoteCallback {
    final DallaNexActivity activity;

    CompleteCallback(DallaNexActivity activity_instance) {
        activity = activity_instance;
    }

    @Override
    public final void execute() {
    }
}
