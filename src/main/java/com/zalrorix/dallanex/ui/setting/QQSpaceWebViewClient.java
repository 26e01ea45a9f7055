/*
 * Drives the activity's progress bar from page start and finish events, shows a toast for load
 * errors, cancels pages that have certificate errors, and keeps every link navigation inside the
 * same WebView.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class QQSpaceWebViewClient extends WebViewClient {

  final QQSpaceActivity activity;

  QQSpaceWebViewClient(QQSpaceActivity qqSpaceActivity) {
    this.activity = qqSpaceActivity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    this.activity.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    this.activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // The toast shows the WebView's error description after a fixed prefix, and the bar is then
    // hidden.
    Toast.makeText(this.activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
    this.activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // 证书无效时拒绝加载
    handler.cancel();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Loading the URL here and returning true keeps the navigation in this same view instead of
    // passing it elsewhere.
    view.loadUrl(url);
    return true;
  }
}
