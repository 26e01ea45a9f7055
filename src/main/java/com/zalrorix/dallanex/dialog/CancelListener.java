/*
 * Handles the dialog being cancelled, such as by a touch outside: it dismisses that dialog, then
 * notifies the manager's callback if one is set.
 */
package com.zalrorix.dallanex.dialog;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
  final RatingDialogManager manager;
  
  CancelListener(RatingDialogManager manager) {
    this.manager = manager;
  }
  
  public final void onCancel(DialogInterface dialogInterface) {
    dialogInterface.dismiss();
    if (manager.callback != null)
      manager.callback.onDismissed();
  }
}
