/*
 * Drives the fragment's promotion web view. It shows and hides the progress bar as pages start,
 * finish or fail, and runs the fragment's script text after each finished page. It also intercepts
 * every link. A link starting with yinjinghua carries share data: its payload is URL-decoded and
 * parsed into the fragment's shareJson. Both share images are then requested through ImageUtil
 * with callbacks that fill the fragment's bitmaps, and the share dialog opens. Any other non-empty
 * link is loaded into the same view.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;

final class PromoteWebViewClient extends WebViewClient {
	final RightFragment fragment;

	PromoteWebViewClient(RightFragment rightFragment) {
		fragment = rightFragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		fragment.fundWebView.getSettings().setBlockNetworkImage(false);
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.INVISIBLE);
		}
		// Runs the fragment's raw script text inside the page through a javascript: URL after
		// every finished load.
		view.loadUrl("javascript:"+fragment.readRawText());
		if (fragment.webViewContainer.getVisibility() == View.VISIBLE) {
			fragment.updateTipForUrl(url);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.INVISIBLE);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each intercepted link first shows or hides the offline loading layout based on current
		// connectivity. The link is still handled in either case.
		NetworkChecker networkChecker = new NetworkChecker();
		if (networkChecker.isNetworkAvailable(fragment.context, false)) {
			fragment.loadingLayout.setVisibility(View.GONE);
		} else {
			fragment.loadingLayout.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith("yinjinghua")) {
                int idlocation = url.indexOf("//");
                String idValue = "";
                if (idlocation != -1) {
                    idValue = url.substring(idlocation + 2);
                    try {
                    	idValue = URLDecoder.decode(idValue, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, the still-encoded payload is what gets parsed.
                        e.printStackTrace();
                    }
                }
                fragment.parseShareJson(idValue);
                // With no parsed share data, the image loads are skipped, but the action dialog
                // still opens.
                if (fragment.shareJson != null) {
                	//加载图片
                    try {
                        String picUrl = fragment.shareJson.getString("pic");
                        int b = picUrl.lastIndexOf("/");
						fragment.picFileName = picUrl.substring(b + 1);
						fragment.weiboPicUrl = fragment.shareJson.getString("weibopic");
						int d = fragment.weiboPicUrl.lastIndexOf("/");
                        fragment.weiboPicFileName = fragment.weiboPicUrl.substring(d +	1);
	                    // Both downloads report back through callbacks that set iconBitmap and
	                    // shareBitmap on the fragment.
	                    ByteArrayCallback picLoadCallback = new PromotePicLoadCallback(PromoteWebViewClient.this);
	                    ImageUtil.loadBytes(picUrl, picLoadCallback);
	                    ByteArrayCallback weiboPicCall = new PromoteWeiboPicLoadCallback(PromoteWebViewClient.this);
	                    ImageUtil.loadBytes(fragment.weiboPicUrl, weiboPicCall);
                    } catch (JSONException e) {
                        // If the pic or weibopic key is missing, the rest of the try block is
                        // skipped. For example, a missing weibopic leaves picFileName set but
                        // starts neither download.
                        e.printStackTrace();
                    }
                }
                fragment.showActionDialog();
            } else {
				view.loadUrl(url);
			}
		}
		// Returns true for every URL, so the WebView never navigates on its own. Pages load only
		// through the explicit loadUrl above.
		return true;
	}
}
