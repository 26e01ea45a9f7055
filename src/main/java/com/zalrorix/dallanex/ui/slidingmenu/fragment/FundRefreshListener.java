/*
 * Retry handler for a fund page. When the network is up it hides the tip bar and reloads the web
 * view's current URL; otherwise it shows the tip bar.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

final class FundRefreshListener implements View.OnClickListener {
	
	final FundPageFragment fragment;

	FundRefreshListener(FundPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		NetworkChecker networkChecker = new NetworkChecker();
		if (networkChecker.isNetworkAvailable(fragment.context, false)) {
			fragment.tipLayout.setVisibility(View.GONE);
			String url = fragment.webView.getUrl();
			if (StringUtil.isEmpty(url)) {
				// If the web view has not loaded anything yet, the configured fund URL is used
				// instead, with its placeholders expanded.
				url = StringUtil.expandPlaceholders(fragment.context, fragment.fundUrl, null, null, null, null);
			}
			fragment.webView.loadUrl(url);
		}
		else {
			fragment.tipLayout.setVisibility(View.VISIBLE);
		}
	}
}
