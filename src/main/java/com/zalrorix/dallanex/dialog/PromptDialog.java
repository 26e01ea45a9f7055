package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

public final class PromptDialog extends Dialog {
  /**
   * Theme, layout and title all come from fixed resource ids.
   */
  public PromptDialog(Context context) {
    super(context, 2131361812);
    setContentView(2130903202);
    setTitle(2131427380);
  }
}
