/*
 * Runnable posted by GridPageIndicatorListener that clears the shared DragState.animating flag
 * when it runs.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.DragState;

final class ProgressDismissTask implements Runnable {
    final GridPageIndicatorListener host;

    ProgressDismissTask(GridPageIndicatorListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        DragState.animating = false;
    }
}
