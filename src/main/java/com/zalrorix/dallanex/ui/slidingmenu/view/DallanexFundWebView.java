/*
 * WebView for fund pages whose back behaviour comes from a fixed route map keyed on URL prefixes,
 * each built from the newurl_head string resource. canGoBack reports false on the fund index so
 * the host can handle back itself. goBack sends detail, trade, myfinancial and activity pages to a
 * computed URL instead of the previous history entry. setContext and setBaseUrl must be called
 * before either override runs, since both read those fields.
 */
package com.zalrorix.dallanex.ui.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zalrorix.dallanex.R;
import org.zalrorix.framework.util.StringUtil;

public class DallanexFundWebView extends WebView {
	private Context context;
	private String baseUrl;
	public DallanexFundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DallanexFundWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setContext(Context context) {
		this.context = context;
	}
	
	public final void setBaseUrl(final String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	@Override
	public boolean canGoBack() {
		final String url = getUrl();
		// Pages other than the index fall through to the real history check.
		if (StringUtil.isNotEmpty(url) && getUrl().startsWith(context.getString(R.string.newurl_head) + "/fund/index")) {
			return false;
		} else {
			return super.canGoBack();
		}
	}

	@Override
	public void goBack() {
		final String url = getUrl();
		if (url.startsWith(context.getString(R.string.newurl_head) + "/fund/detail")) {
			// A detail URL containing "from" anywhere goes to the trade page by swapping its first
			// "detail" for "trade". Otherwise back leads to the base URL after placeholder
			// expansion.
			if (!url.contains("from")) {
				loadUrl(StringUtil.expandPlaceholders(context, baseUrl, null, null, null, null));
			} else {
				loadUrl(url.replaceFirst("detail", "trade"));
			}
		} else if (url.startsWith(context.getString(R.string.newurl_head) + "/fund/trade")) {
			// replaceFirst acts on the first match in the whole URL, so ".../fund/trade?x=1"
			// becomes ".../fund/myfinancial?x=1" as long as "trade" does not appear earlier in it.
			loadUrl(url.replaceFirst("trade", "myfinancial"));
		} else if (url.startsWith(context.getString(R.string.newurl_head) + "/fund/myfinancial")) {
			loadUrl(StringUtil.expandPlaceholders(context, baseUrl, null, null, null, null));
		} else if (url.startsWith(context.getString(R.string.newurl_head) + "/fund/activity")) {
			loadUrl(StringUtil.expandPlaceholders(context, baseUrl, null, null, null, null));
		} else {
			// URLs matching none of the prefixes use ordinary history navigation.
			super.goBack();
		}
	}
}
