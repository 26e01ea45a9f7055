/*
 * Click handler that only dismisses the given dialog and reports nothing to any callback or
 * manager.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAltListener implements View.OnClickListener {
  final Dialog dialog;
  
  DismissAltListener(Dialog dialog) {
    this.dialog = dialog;
  }
  
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
