/*
 * Click handler that reports the fixed choice 0 to its callback and afterwards dismisses its
 * dialog; the callback runs before the dialog closes.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.view.View;

final class ChoiceZeroListener implements View.OnClickListener {
  final ChoiceCallback callback;
  final Dialog dialog;
  
  ChoiceZeroListener(ChoiceCallback callback, Dialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }
  
  public final void onClick(View view) {
    this.callback.onChoice(0);
    dialog.dismiss();
  }
}
