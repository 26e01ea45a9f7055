/*
 * Handles the decline button of the rating dialog: it dismisses the dialog, clears the manager's
 * dialog field, then notifies the callback if one is set.
 */
package com.zalrorix.dallanex.dialog;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
  final RatingDialogManager manager;
  
  LaterClickListener(RatingDialogManager manager) {
    this.manager = manager;
  }
  
  public final void onClick(View view) {
    manager.dialog.dismiss();
    manager.dialog = null;
    if (manager.callback != null)
      manager.callback.onDismissed();
  }
}
