/*
 * Click handler that reports the fixed choice 1 to its callback and afterwards dismisses its
 * dialog; the callback runs before the dialog closes.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.view.View;

final class ChoiceOneListener implements View.OnClickListener {
  final ChoiceCallback callback;
  final Dialog dialog;
  
  ChoiceOneListener(ChoiceCallback callback, Dialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }
  
  public final void onClick(View view) {
    this.callback.onChoice(1);
    dialog.dismiss();
  }
}
