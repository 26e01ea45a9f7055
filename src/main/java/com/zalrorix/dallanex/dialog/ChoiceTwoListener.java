/*
 * Click handler that reports the fixed choice 2 to its callback and afterwards dismisses its
 * dialog; the callback runs before the dialog closes.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.view.View;

final class ChoiceTwoListener implements View.OnClickListener {
  final ChoiceCallback callback;
  final Dialog dialog;
  
  ChoiceTwoListener(ChoiceCallback callback, Dialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }
  
  public final void onClick(View view) {
    this.callback.onChoice(2);
    dialog.dismiss();
  }
}
