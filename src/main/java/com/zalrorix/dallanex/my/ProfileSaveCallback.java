/*
 * Callback that SaveProfileListener passes to checkNetwork; its execute method has an empty body.
 */
package com.zalrorix.dallanex.my;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class ProfileSaveCallback implements PromoteCallback {
    final SaveProfileListener handler;

    ProfileSaveCallback(SaveProfileListener saveProfileListener) {
        this.handler = saveProfileListener;
    }

    public final void execute() {
    }
}
