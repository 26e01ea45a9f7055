package com.zalrorix.dallanex.ui.protocol;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final protocolActivity activity;

  CloseClickListener(protocolActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The transition is overridden right after finish so the exit uses these animations.
   */
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
    this.activity.overridePendingTransition(2130968594, 2130968595);
  }
}
