/*
 * Shows the activity's progress bar on each progress report and hides it when progress reaches
 * 100, so it is visible only while a page loads.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class QQSpaceChromeClient extends WebChromeClient {
  
  final QQSpaceActivity activity;
  
  QQSpaceChromeClient(QQSpaceActivity qqspaceActivity) {
    this.activity = qqspaceActivity;
  }
  
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    this.activity.progressBar.setVisibility(View.VISIBLE);

    if (newProgress == 100)
      this.activity.progressBar.setVisibility(View.GONE);
  }
  
}
