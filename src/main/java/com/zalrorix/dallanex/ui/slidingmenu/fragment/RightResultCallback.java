package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

final class RightResultCallback implements UserInfoCallback {
	final RightFragment fra;
	
	RightResultCallback(RightFragment rightFragment) {
		fra = rightFragment;
	}
	
	@Override
	public final boolean handleResult(int code, HashMap<String, String> hashMap, String msg) {
		fra.errorDialog.dismiss();
        if (code == ResultCode.SUCC.getCode()) {
            String lastUrl = fra.fundWebView.getUrl();
            // 交易页面或交易记录页面重新登陆后，需要刷新当前页面
            if(FundPageUrls.getInstance().isFundTradeOrRecordsPage(fra.context, lastUrl)) {
                fra.fundWebView.loadUrl(lastUrl);
            } else if(FundPageUrls.getInstance().isFundDetailPage(fra.context,lastUrl)) {
                // 详情页过期重新登录后需要跳到交易页面
                String strUrl = StringUtil.expandPlaceholders(fra.context, fra.fundTradeUrl, null, null, null, null);
                fra.fundWebView.loadUrl(strUrl);
            }
        } else {
            ToastUtil.showToast(fra.context, fra.context.getString(R.string.toast_responseerror));
        }
        return false;
    }
}
