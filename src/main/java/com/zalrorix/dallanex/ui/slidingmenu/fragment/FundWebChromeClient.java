/*
 * Fills the fragment's title map from each received page title; progress updates are ignored.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FundWebChromeClient extends WebChromeClient {
	
	final FundPageFragment fragment;
	
	FundWebChromeClient(FundPageFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}
	
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		 
		String fullUrl = view.getUrl();
		// The query string is cut off so that all query variants share one key; for example
		// "…/fund/detail?id=7" is stored under "…/fund/detail".
		int queryIndex = fullUrl.indexOf('?');
		String url = queryIndex >= 0 ? fullUrl.substring(0, queryIndex) : fullUrl;
		// 维护url头 和 title一一对应的数结构
		fragment.urlHandlers.put(url, title);
	}
}
