package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import com.zalrorix.dallanex.ui.surroundpromote.ImageCallbackMarker;

/**
 * Handed to the login flow as its promote listener. It only keeps the controller.
 */
final class PromoteDetailCallback implements ImageCallbackMarker {
    final PromoteCollectController controller;

    PromoteDetailCallback(PromoteCollectController promoteCollectController) {
        this.controller = promoteCollectController;
    }
}
