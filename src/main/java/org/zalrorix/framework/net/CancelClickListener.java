/*
 * Cancel-button handler for the no-network dialog from NetworkChecker.checkNetwork: runs the
 * checker's stored callback, then dismisses the dialog.
 */
package org.zalrorix.framework.net;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class CancelClickListener implements View.OnClickListener {
    final NetworkChecker checker;
    final CustomDialog dialog;

    CancelClickListener(final NetworkChecker checker, final CustomDialog dialog) {
        this.checker = checker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // With no callback stored, the click does nothing and the dialog stays open.
        if (this.checker.callback != null) {
            this.checker.callback.execute();
            this.dialog.dismiss();
        }
    }
}
