package com.zalrorix.dallanex.ui.protocol;

import android.view.View;

final class LoadPageClickListener
  implements View.OnClickListener
{
  final protocolActivity activity;

  LoadPageClickListener(protocolActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Hides the content layout (8 is GONE) and shows the web container (0 is VISIBLE) before loading
   * the bundled load.html asset.
   */
  @Override
  public final void onClick(View view)
  {
    this.activity.contentLayout.setVisibility(8);
    this.activity.webContainer.setVisibility(0);
    this.activity.loadPage("file:///android_asset/load.html");
  }
}
