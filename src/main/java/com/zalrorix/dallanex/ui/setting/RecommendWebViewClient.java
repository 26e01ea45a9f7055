/*
 * Routes the recommendation page's URLs, toggles the progress bar and runs scripts after each page
 * load. shouldOverrideUrlLoading first records the page type, then starts login for one custom
 * prefix. For another prefix it parses share data, starts both picture downloads and opens the
 * share dialog. It loads the configured activity URL for about:blank and loads any other URL in
 * the same view. The share fields it writes (extraText, weiboPicUrl, shareText) are read later by
 * the picture callbacks and ShareItemListener, and onPageFinished re-enables network images and
 * runs the share template and template HTML as JavaScript.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class RecommendWebViewClient extends WebViewClient {

	final AppRecommendActivity activity;

	RecommendWebViewClient(AppRecommendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogWriter.printLog(Log.INFO, "AppRecommendActivity",
				"shouldOverrideUrlLoading " + url);
		AppRecommendActivity.updatePageType(activity, url);
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith("yjhactivity")) {
				AppRecommendActivity.startLogin(activity);
			} else if (url.startsWith("yinjinghua")) {
				// param stays empty when the URL has no "//", so parseShareJson then receives an
				// empty string.
				String param = "";
				int index = url.indexOf("//");
				if (index != -1) {
					param = url.substring(index + 2);
					try {
						// If decoding throws, the still-encoded text is passed on unchanged.
						param = URLDecoder.decode(param, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				AppRecommendActivity.parseShareJson(activity, param);
				// recommendJson is filled by parseShareJson; when it is null the downloads are
				// skipped but the share dialog still opens.
				if (activity.recommendJson != null) {
					try {
						String pic = activity.recommendJson.getString("pic");
						activity.extraText = pic.substring(pic
								.lastIndexOf("/") + 1);
						activity.weiboPicUrl = activity.recommendJson
								.getString("weibopic");
						activity.shareText = activity.weiboPicUrl
								.substring(activity.weiboPicUrl
										.lastIndexOf("/") + 1);
						// The callbacks store the decoded bitmaps in icon and shareIcon on the
						// activity once the bytes arrive.
						ImageUtil.loadBytes(pic, new RecommendPicCallback(this));
						ImageUtil.loadBytes(activity.weiboPicUrl,
								new RecommendWeiboPicCallback(this));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				AppRecommendActivity.showShareDialog(activity);
			} else if (url.equals("about:blank")) {
				// The activity URL is built from the Login_Active config with its placeholders
				// expanded only when activityUrl is still empty, then reused by later about:blank
				// loads.
				if (StringUtil.isEmpty(activity.activityUrl)) {
					String activeUrl = new AppConfig(AppState.AppContext)
							.getConfig("Login_Active");
					activity.activityUrl = StringUtil
							.expandPlaceholders(AppState.AppContext,
									activeUrl, null, null, null, null);
				}
				view.loadUrl(activity.activityUrl);
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView this client handled the URL; an empty or null URL
			// returns false so the WebView loads it itself.
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (activity.progressBar != null) {
			// 页面开始加载时显示进度条
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Network image loading is allowed again once the page has finished.
		activity.webView.getSettings().setBlockNetworkImage(false);
		if (activity.progressBar != null) {
			// 页面结束加载时隐藏进度条
			activity.progressBar.setVisibility(View.GONE);
		}
		// The share template runs before the template HTML, both executed as javascript: URLs in
		// the current page.
		view.loadUrl("javascript:" + activity.shareTemplate);
		view.loadUrl("javascript:" + activity.templateHtml);
	}
}
