/*
 * Static checks that classify a URL against the server base URL from string resources. Each check
 * rebuilds its prefix from the Context on every call, so the context must be able to resolve
 * resources.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Context;

import com.zalrorix.dallanex.R;

public final class FundPageUrls {

	/**
	 * The class has no instance fields and every check is static, so getInstance only creates the
	 * object.
	 */
	private static FundPageUrls instance = null;
	
	public static FundPageUrls getInstance() {
		if (instance == null) {
			instance = new FundPageUrls();
		}
		return instance;
	}
	
	/**
	 * 是不是基金页面
	 */
	public static boolean isFundPage(Context context, String urlToFind) {
		// Unlike the other checks, this one matches anywhere in the string rather than only at the
		// start; urlToFind must be non-null.
		return (urlToFind.contains(context.getString(R.string.serverBaseUrl) + "/fund") 
				|| urlToFind.contains("dallanex.com/bbs"));
	}
	
	public static boolean isFundIndexPage(Context context, String urlToFind) {
		return urlToFind.startsWith(context.getString(R.string.serverBaseUrl) + "/fund/index");
	}
	
	public static boolean isFundDetailPage(Context context, String urlToFind) {
		return urlToFind.startsWith(context.getString(R.string.serverBaseUrl) + "/fund/detail");
	}
	
	public static boolean isFundTradeOrRecordsPage(Context context, String urlToFind) {
		String urlPrefix1 = context.getString(R.string.serverBaseUrl) + "/fund/trade";
		String urlPrefix2 = context.getString(R.string.serverBaseUrl) + "/fund/records";
		return (urlToFind.startsWith(urlPrefix1) || urlToFind.startsWith(urlPrefix2));
	}
}
