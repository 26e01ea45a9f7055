/*
 * Chrome callbacks for the browser activity. They hide the progress bar once loading reaches 100,
 * show each received page title, and record the current page url when the activity's recordUrl
 * flag is set.
 */
package com.zalrorix.dallanex;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebBrowserChromeClient extends WebChromeClient {
    
    private final ComWebBrowerActivity activity;

    WebBrowserChromeClient(ComWebBrowerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // 网页加载完毕，关闭进度条
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // 显示网页标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
        if (activity.recordUrl) {
            ComWebBrowerActivity.recordVisaApply(view.getUrl());
        }
    }
}
