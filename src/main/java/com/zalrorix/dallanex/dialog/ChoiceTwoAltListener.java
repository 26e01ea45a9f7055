/*
 * Click handler that reports the fixed choice 2 to its callback, then dismisses its dialog, so the
 * callback runs while the dialog still shows.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.view.View;

final class ChoiceTwoAltListener implements View.OnClickListener {
  final ChoiceCallback callback;
  final Dialog dialog;
  
  ChoiceTwoAltListener(ChoiceCallback callback, Dialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }
  
  public final void onClick(View view) {
    this.callback.onChoice(2);
    dialog.dismiss();
  }
}
