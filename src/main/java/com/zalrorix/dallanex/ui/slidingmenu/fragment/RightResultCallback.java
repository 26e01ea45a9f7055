/*
 * Result callback for a re-login started from the right fragment. It closes the error dialog. On
 * success, it uses the current fund URL to decide whether to reload the page or switch to the
 * trade page. On failure, it shows a toast.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

final class RightResultCallback implements UserInfoCallback {
	final RightFragment fragment;
	
	RightResultCallback(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final boolean handleResult(int code, HashMap<String, String> hashMap, String msg) {
		fragment.errorDialog.dismiss();
        if (code == ResultCode.SUCC.getCode()) {
            String lastUrl = fragment.fundWebView.getUrl();
            // 交易页面或交易记录页面重新登陆后，需要刷新当前页面
            if(FundPageUrls.getInstance().isFundTradeOrRecordsPage(fragment.context, lastUrl)) {
                fragment.fundWebView.loadUrl(lastUrl);
            } else if(FundPageUrls.getInstance().isFundDetailPage(fragment.context,lastUrl)) {
                // 详情页过期重新登录后需要跳到交易页面
                String strUrl = StringUtil.expandPlaceholders(fragment.context, fragment.fundTradeUrl, null, null, null, null);
                // Pages that are not trade, record or detail pages are left as they are after a
                // successful login.
                fragment.fundWebView.loadUrl(strUrl);
            }
        } else {
            // A failed login only shows a toast here; no refresh dialog is offered.
            ToastUtil.showToast(fragment.context, fragment.context.getString(R.string.toast_responseerror));
        }
        // Returns false in every case.
        return false;
    }
}
