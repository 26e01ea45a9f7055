/*
 * A dialog fixed to the app's dialog theme and prompt layout, titled with the app name when it is
 * constructed.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;
import com.zalrorix.dallanex.R;

public final class PromptDialog extends Dialog {
  public PromptDialog(Context context) {
    super(context, R.style.Themdialog);
    setContentView(R.layout.prodlg_layout);
    setTitle(R.string.app_name);
  }
}
