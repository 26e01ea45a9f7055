package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

final class PageResultCallback implements UserInfoCallback {
	final PageFragment2 pag;

	PageResultCallback(PageFragment2 pageFragment2) {
		pag = pageFragment2;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> hashMap, String msg) {
		pag.dialog.dismiss();
        if (code == ResultCode.SUCC.getCode()) {
            String lastUrl = pag.webView.getUrl();
            if (PageFragment2.isFundTradeUrl(pag, lastUrl)) {
                pag.webView.loadUrl(lastUrl);
            }
        } else {
            PageFragment2.showRefreshDialog(pag, pag.context.getString(R.string.toast_responseerror));
        }
        return false;
    }
}
