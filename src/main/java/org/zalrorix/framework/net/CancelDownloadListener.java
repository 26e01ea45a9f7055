/*
 * Cancel listener that startDownload installs on a cancelable dialog; cancelling the dialog stops
 * the file upload through AccountFlow.cancelDownload.
 */
package org.zalrorix.framework.net;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
  final AccountFlow owner;

  CancelDownloadListener(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    owner.cancelDownload();
  }
}
