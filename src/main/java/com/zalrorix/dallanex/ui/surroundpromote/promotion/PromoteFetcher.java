/*
 * Sends an add-collection request for one stock id through AccountFlow, with no dialog and request
 * type 4000, to the configured bankinfo_url. PromoteFetchCallback receives the reply.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.Context;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.parser.AddCollectionParser;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

/**
 * 添加收藏请求
 */
public final class PromoteFetcher {
	private Context context = null;
	
	/**
	 * Package-private so PromoteFetchCallback can read it; this class never assigns it, so it
	 * stays null unless other code in this package sets it.
	 */
	PromoteListener listener = null; 
	
	private ResultCallback callback = new PromoteFetchCallback(this);
	
	public PromoteFetcher(Context context) {
		this.context = context;
	}

	public final void fetchPromote(String stock_id) {
		AccountFlow accountFlow = new AccountFlow();
		accountFlow.setShowDialog(false);
		accountFlow.setRequestType(4000);
		accountFlow.setAutoDismiss(false);
		// The saved mobile number, or empty, goes into the AddCollectionParser along with a fixed
		// 0.
		String mobileNo = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("mobile_number", "");
		AppConfig config = new AppConfig(context);
		String url = StringUtil.expandPlaceholders(context, config.getConfig("bankinfo_url"), null, null, null, null);
		accountFlow.startLoginFlowDefault(this.context, url, this.callback,new AddCollectionParser(stock_id,0,mobileNo,this.context), "xml");
	}
}
