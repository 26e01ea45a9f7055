package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.DragState;

/**
 * Clears the drag-animation flag after the page indicator moves.
 */
final class ProgressDismissTask implements Runnable {
    final ProgressHandler2 host;

    ProgressDismissTask(ProgressHandler2 host2) {
        host = host2;
    }

    @Override
    public final void run() {
        DragState.animating = false;
    }
}
