package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

final class RetryClickListener implements View.OnClickListener {
	final RightFragment fra;

	RetryClickListener(RightFragment rightFragment) {
		fra = rightFragment;
	}

	@Override
	public final void onClick(View v) {
        NetworkChecker checker2 = new NetworkChecker();
        if (checker2.isNetworkAvailable(fra.context, false)) {
            fra.loadingLayout.setVisibility(View.GONE);
            if (fra.fundWebView.getVisibility() == View.VISIBLE) {
                String strUrl = fra.fundWebView.getUrl();
                if(StringUtil.isEmpty(strUrl)){
                    strUrl = StringUtil.expandPlaceholders(fra.context, fra.fundTradeUrl, null, null, null, null);
                }
                fra.fundWebView.loadUrl(strUrl);
            } else if (fra.webViewContainer.getVisibility() == View.VISIBLE) {
                fra.tradeWebView.reload();
            }
        } else {
            fra.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
