package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

final class PageResultCallback implements UserInfoCallback {
	final PageFragment2 fragment;

	PageResultCallback(PageFragment2 pageFragment2) {
		fragment = pageFragment2;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> hashMap, String msg) {
		fragment.dialog.dismiss();
        if (code == ResultCode.SUCC.getCode()) {
            String lastUrl = fragment.webView.getUrl();
            if (PageFragment2.isFundTradeUrl(fragment, lastUrl)) {
                fragment.webView.loadUrl(lastUrl);
            }
        } else {
            PageFragment2.showRefreshDialog(fragment, fragment.context.getString(R.string.toast_responseerror));
        }
        return false;
    }
}
