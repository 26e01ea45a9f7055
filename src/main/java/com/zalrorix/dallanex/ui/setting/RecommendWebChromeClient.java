/*
 * Hides the owning activity's progress bar once the WebView reports progress of exactly 100.
 * Earlier progress values are ignored, and the bar is shown again by
 * RecommendWebViewClient.onPageStarted.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 定制加载进度条
 */
final class RecommendWebChromeClient extends WebChromeClient {
	
	final AppRecommendActivity owner;

	RecommendWebChromeClient(AppRecommendActivity outer) {
		this.owner = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100 && owner.progressBar != null) {
			// 加载完成时隐藏进度条
			owner.progressBar.setVisibility(View.GONE);
		}
	}
}
