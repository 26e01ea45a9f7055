/*
 * Drives the loading UI of the pushed-web-page screen. It shows the progress bar when a page
 * starts and hides it when the page finishes or fails. Each non-mailto URL it is asked about loads
 * in the same web view, while mailto URLs go to the activity's email sender.
 */
package com.zalrorix.dallanex.ui.message;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ViewPushByWebViewClient extends WebViewClient{

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
        	activity.progressBar.setVisibility(View.GONE);
        }
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.progressBar != null) {
        	activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        if (activity.progressBar != null) {
        	activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError ssl) {
         // Cancels the load on any SSL error rather than proceeding, so such pages are not shown.
         sslerrorhandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("mailto:")) {
        	// substring(7) removes the seven-character "mailto:" prefix, so "mailto:x" passes "x".
        	activity.sendEmail(url.substring(7, url.length()));
        } else {
            view.loadUrl(url);
        }
        // Returning true marks the URL as handled here, so the web view does not navigate on its
        // own.
        return true;
    }

    ViewPushByWebViewClient(ViewPushByWebActivity activity) {
        super();
        this.activity = activity;
    }

    final ViewPushByWebActivity activity;
}
