/*
 * Starts the request for the newest offer list through AccountFlow with no dialog. The reply goes
 * to LatestDataCallback, which stores the first offer in app_cfg and broadcasts promote_collect.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.parser.PreferentialListRequest;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import com.zalrorix.dallanex.log.LogWriter;

/**
 * 获取最新优惠数据
 */
public final class LatestDataLoader {

	Context context = null;

	/**
	 * Built once per loader, so repeated fetches share one callback bound to this loader's
	 * context.
	 */
	private ResultCallback callback = new LatestDataCallback(this);
	
	public LatestDataLoader(Context context) {
		this.context = context;
	}

	public final void fetchLatestData() {
		
		LogWriter.printLog(Log.INFO, "hcl", "start get latesdata");
		
		AccountFlow accountFlow = new AccountFlow();
		accountFlow.setShowDialog(false);
		accountFlow.setAutoDismiss(false);
		// The saved mobile number is sent with the request; it is empty when none is stored.
		String mobileNo = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("mobile_number", "");
		AppConfig config = new AppConfig(context);
		String url = StringUtil.expandPlaceholders(context, config.getConfig("bankinfo_url"), null, null, null, null);
		accountFlow.startLoginFlowDefault(this.context, url, callback,new PreferentialListRequest("0", mobileNo,context,"0"), "xml");
		
	}
}
