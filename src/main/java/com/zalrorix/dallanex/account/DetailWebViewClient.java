/*
 * Web view callbacks that keep the detail activity's progress bar in step with page loads: the bar
 * is shown when a page starts, and hidden when the page finishes or fails. A load error also shows
 * a short toast built from the reported description. Certificate errors cancel the load, and every
 * followed link is loaded inside the same web view.
 */
package com.zalrorix.dallanex.account;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class DetailWebViewClient extends WebViewClient {
	final UserInfoDetailActivity activity;

	DetailWebViewClient( final UserInfoDetailActivity a ){
		activity = a;
	}

	@Override
	public final void onPageFinished( WebView view ,  String url ){
		if( activity.progressBar != null ) {
				activity.progressBar.setVisibility(View.GONE);
			}
	}

	@Override
	public final void onPageStarted( WebView view ,  String url , Bitmap favicon) {
		if( activity.progressBar != null ) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		if( activity.progressBar != null ) {
				activity.progressBar.setVisibility(View.GONE);
			}
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
	
	/**
	 * Returning true after loadUrl tells the web view that the request was handled here, so the
	 * navigation stays in this view.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view  ,  String url) {
		view.loadUrl(url);
		return true;
	}
	
}
