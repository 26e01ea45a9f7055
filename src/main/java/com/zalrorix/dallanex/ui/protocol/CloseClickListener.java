package com.zalrorix.dallanex.ui.protocol;

import android.view.View;
import com.zalrorix.dallanex.R;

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
    this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }
}
