/*
 * Result callback for a user-info request from the fund page. It closes the progress dialog, then
 * reloads the current page on success if it is a trade page. On failure it shows a refresh dialog
 * with the generic response-error text.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

final class PageResultCallback implements UserInfoCallback {
	final FundPageFragment fragment;

	PageResultCallback(FundPageFragment fundPageFragment) {
		fragment = fundPageFragment;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> hashMap, String msg) {
		// The dialog is dismissed before the code is checked, so it closes on both success and
		// failure.
		fragment.dialog.dismiss();
        if (code == ResultCode.SUCC.getCode()) {
            String lastUrl = fragment.webView.getUrl();
            if (FundPageFragment.isFundTradeUrl(fragment, lastUrl)) {
                fragment.webView.loadUrl(lastUrl);
            }
        } else {
            FundPageFragment.showRefreshDialog(fragment, fragment.context.getString(R.string.toast_responseerror));
        }
        // Returns false whatever the result code.
        return false;
    }
}
