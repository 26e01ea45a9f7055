/*
 * Cancel listener that AccountFlow.startRequest installs on a cancelable dialog. It stops the
 * running request task and clears the reference, so the next startRequest finds no task to cancel.
 */
package org.zalrorix.framework.net;

import android.content.DialogInterface;

final class CancelRequestListener implements DialogInterface.OnCancelListener {
  final AccountFlow owner;

  CancelRequestListener(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    if (owner.pendingTask != null) {
      if (!owner.pendingTask.isCancelled()) {
        owner.pendingTask.cancel(true);
      }
      owner.pendingTask = null;
    }
  }
}
