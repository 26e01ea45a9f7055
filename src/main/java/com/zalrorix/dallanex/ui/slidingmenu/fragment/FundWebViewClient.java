/*
 * Drives the fund web view. After each page loads it enables network images, runs the fragment's
 * script template in the page, and posts any known title to the fragment's handler. Links with
 * custom schemes act as commands from the page (login, trade, title change and toast) and are
 * consumed instead of loaded, while other URLs load normally.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class FundWebViewClient extends WebViewClient {
	
final FundPageFragment fragment;
	
	
	FundWebViewClient(FundPageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// 设置WebView可以获取网络图片
		fragment.webView.getSettings().setBlockNetworkImage(false);
		// 调用页面被加载完成才需要调用的javascript函数
		String allCode = fragment.htmlTemplate;
		// A javascript: URL runs the template inside the page that just finished loading instead
		// of navigating away from it.
		view.loadUrl("javascript:" + allCode);
		String originalUrl = FundPageFragment.findUrlHandler(fragment, url);
		// A found title is sent to the handler as msg.obj, the same form the title command uses
		// below.
		if (StringUtil.isNotEmpty(originalUrl)) {
			Message msg = Message.obtain();
			msg.obj = originalUrl;
			fragment.handler.sendMessage(msg);
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogWriter.printLog(Log.INFO, "PageFragment2", "shouldOverrideUrlLoading");

		Log.i("yxb", "shouldOverrideUrlLoading");
		NetworkChecker networkChecker = new NetworkChecker();
		// Connectivity is checked on every navigation, so the offline tip bar stays current even
		// for links that the page consumes.
		if (networkChecker.isNetworkAvailable(fragment.context, false)) {
			fragment.tipLayout.setVisibility(View.GONE);
		}
		else {
			fragment.tipLayout.setVisibility(View.VISIBLE);
		}
		// 登录请求
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith("yjhfundlogin")) {
				FundPageFragment.openFundOrLogin(fragment);
			}
			// 基金交易请求
			else if (url.startsWith("yjhfundtrade")) {
				// The expected form is scheme//payload, where the decoded payload is
				// credentials###type###. For example, "a###0###" gives knameAndPwd "a" and
				// tradeType "0", which means a purchase.
				int index = url.indexOf("//");
				// 验证交易url参数
				if (index != -1) {
					try {
						String params = URLDecoder.decode(url.substring(index + 2), "utf-8");
						int loginknameIndex = params.indexOf("###");
						int tradeTypeIndex = params.lastIndexOf("###");
						// A payload with no separator, or with only one, has no type field, so the
						// link is consumed and nothing is done.
						if (loginknameIndex == -1 || tradeTypeIndex == loginknameIndex) {
							return true;
						}
						// 开户或者签约或者交易
						String knameAndPwd = params.substring(0, loginknameIndex);
						String tradeType = params.substring(loginknameIndex + "###".length(), tradeTypeIndex);
						// 开户或者签约
						if (StringUtil.isNotEmpty(tradeType)) {
							// Types "0", "1" and "-1" map to purchase, redeem and cancel; any
							// other value does nothing.
							if (tradeType.equals("0")) {
								FundPageFragment.purchaseFund(fragment, knameAndPwd);
							}
							else if (tradeType.equals("1")) {
								FundPageFragment.redeemFund(fragment, knameAndPwd);
							}
							else if (tradeType.equals("-1")) {
								FundPageFragment.cancelOrder(fragment, knameAndPwd);
							}
						}
					}
					catch (UnsupportedEncodingException e) { 
						LogWriter.log(Log.ERROR, "PageFragment2", "fund page decode url error", true);
					}
				}
			}
			// 标题请求
			else if (url.startsWith("yjhfundtitle")) {
				// When "//" is absent, indexOf returns -1 and the substring starts at index 1. If
				// decoding fails, the undecoded text is still posted as the title.
				String title = url.substring(url.indexOf("//") + 2);
				// url解码
				try {
					title = URLDecoder.decode(title, "utf-8");
				}
				catch (UnsupportedEncodingException e) {
					LogWriter.log(Log.ERROR, "PageFragment2", "fund page decode url error", true);
				}
				// 修改标题
				Message msg = Message.obtain();
				msg.obj = title;
				fragment.handler.sendMessage(msg);
			}
			// alert请求
			else if (url.startsWith("yjhfundalert")) {
				String content = url.substring(url.indexOf("//") + 2);
				// url解码
				try {
					content = URLDecoder.decode(content, "utf-8");
					// alert
					ToastUtil.show(fragment.getActivity(), content);
				}
				catch (UnsupportedEncodingException e) {
					LogWriter.log(Log.ERROR, "PageFragment2", "fund page decode url error", true);
				}
			}
		} 
		// Returning true for the four command schemes stops WebView from trying to load them. Any
		// other URL, including null or empty, returns false and loads normally.
		return StringUtil.isNotEmpty(url) && (url.startsWith("yjhfundlogin") || url.startsWith("yjhfundtrade")
				|| url.startsWith("yjhfundtitle") || url.startsWith("yjhfundalert"));
	}
}
