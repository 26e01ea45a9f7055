/*
 * Cancel listener that startLoginFlow installs on a cancelable dialog; it runs
 * AccountFlow.cancelPending, which resets the global flags and stops the login task.
 */
package org.zalrorix.framework.net;

import android.content.DialogInterface;

final class CancelSubmitListener implements DialogInterface.OnCancelListener {
  final AccountFlow owner;

  CancelSubmitListener(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    owner.cancelPending();
  }
}
