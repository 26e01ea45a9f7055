/*
 * Handles three broadcast actions for the fund page fragment. refreshFundPage reloads the web view
 * and tradingSuccess reloads a trade page. tradingFailed stores two intent extras and shows a
 * refresh dialog. Each branch reads or writes the fragment's webView and fields directly.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;

import org.zalrorix.framework.util.StringUtil;

final class FundBroadcastReceiver extends BroadcastReceiver {
	final FundPageFragment fragment;

	FundBroadcastReceiver(FundPageFragment fundPageFragment) {
		fragment = fundPageFragment;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The action is compared without a null check, so every intent delivered here needs an
            // action.
            String intentAction = intent.getAction();
            if (intentAction.equals("refreshFundPage")) {
                String refreshUrl = fragment.webView.getUrl();
                // A fund module URL is rebuilt from the fragment's fundUrl template instead of
                // being reloaded as it is.
                if (FundPageFragment.isFundPageUrl(fragment, refreshUrl)) {
                    // 理财模块URL
                    refreshUrl = StringUtil.expandPlaceholders(fragment.context, fragment.fundUrl, null, null, null, null);
                } else if (refreshUrl.contains("tokenid=&")) {
                    // Fills an empty tokenid parameter with the stored token id. For example,
                    // a=1&tokenid=&b=2 becomes a=1&tokenid=ID&b=2. Other URLs are reloaded
                    // unchanged.
                    refreshUrl = refreshUrl.replaceAll("tokenid=&", "tokenid="
                            + AccountManager2.getInstance().getUserValue(PrefKey.KEY_SHUMI_TOKEN_ID) + "&");
                }
                fragment.webView.loadUrl(refreshUrl);
            } else if (intentAction.equals("tradingSuccess")) {
                String lastUrl = fragment.webView.getUrl();
                // After a successful trade, only a trade page is reloaded; any other page is left
                // alone.
                if (FundPageFragment.isFundTradeUrl(fragment, lastUrl)) {
                    fragment.webView.loadUrl(lastUrl);
                }
            } else if (intentAction.equals("tradingFailed")){
            	// The fragment's lastUrl and lastTitle fields are reused to hold the fundCode and
            	// applySerial extras.
            	fragment.lastUrl = intent.getStringExtra("fundCode");
            	fragment.lastTitle = intent.getStringExtra("applySerial");
            	FundPageFragment.showRefreshDialog(fragment, fragment.context.getString(R.string.toast_responseerror));
            }
        }

    }
}
