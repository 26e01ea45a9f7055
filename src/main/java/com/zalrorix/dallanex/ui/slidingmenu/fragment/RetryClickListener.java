/*
 * Retry button handler. When the network is available, it hides the offline layout and reloads
 * whichever web view is showing. While offline, it keeps that layout visible.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

final class RetryClickListener implements View.OnClickListener {
	final RightFragment fragment;

	RetryClickListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}

	@Override
	public final void onClick(View v) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isNetworkAvailable(fragment.context, false)) {
            fragment.loadingLayout.setVisibility(View.GONE);
            if (fragment.fundWebView.getVisibility() == View.VISIBLE) {
                String strUrl = fragment.fundWebView.getUrl();
                // A fund web view that has never loaded a page has no URL, so the trade URL
                // template is expanded and loaded instead.
                if(StringUtil.isEmpty(strUrl)){
                    strUrl = StringUtil.expandPlaceholders(fragment.context, fragment.fundTradeUrl, null, null, null, null);
                }
                fragment.fundWebView.loadUrl(strUrl);
            } else if (fragment.webViewContainer.getVisibility() == View.VISIBLE) {
                fragment.tradeWebView.reload();
            }
        } else {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
