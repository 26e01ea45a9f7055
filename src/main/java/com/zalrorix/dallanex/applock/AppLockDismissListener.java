/*
 * On dismissal, unregisters the owning dialog's close receiver from its Activity context, if the
 * dialog still holds one.
 */
package com.zalrorix.dallanex.applock;

import android.content.DialogInterface;

final class AppLockDismissListener implements DialogInterface.OnDismissListener {
    AppLockDismissListener(AppLockDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.closeReceiver != null)
            owner.activityContext.unregisterReceiver(owner.closeReceiver);
    }

    private final AppLockDialog owner;
}
