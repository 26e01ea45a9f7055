/*
 * Page-load callbacks for the browser activity's WebView. They keep the progress bar and the back
 * and forward buttons in step with loading, and they cancel pages that have certificate errors.
 * While the activity's relogon flag is set, they also inject the activity's script after each page
 * and turn "relogonscheme" links into a relogin or a forum login.
 */
package com.zalrorix.dallanex;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

final class WebBrowserViewClient extends WebViewClient {
    private final ComWebBrowerActivity activity;

    WebBrowserViewClient(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        // Button states are refreshed on every finished page so that they match the history after
        // each navigation.
        activity.forwardButton.setEnabled(activity.webView.canGoForward());
        activity.backButton.setEnabled(activity.webView.canGoBack());
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                "onPageFinished load js");
        if (activity.relogon) {
            // The stored htmlContent runs as a javascript: url on every finished page while
            // relogon is on.
            view.loadUrl("javascript:" + activity.htmlContent);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                "onPageStarted " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // For ERROR_UNSUPPORTED_SCHEME the progress bar stays visible.
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                "onReceivedError " + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogWriter.printLog(Log.INFO, "hcl", "证书ERROR");
        // Cancelling aborts the load of that page instead of proceeding past the certificate
        // error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                "shouldOverrideUrlLoading " + url);
        if (StringUtil.isNotEmpty(url)) {
            if (activity.relogon && url.startsWith("relogonscheme")) {
                int schemeEnd = url.indexOf("//");
                String urlHead = "";
                String urlBody = "";
                if (schemeEnd != -1) {
                    urlHead = url.substring(0, schemeEnd);
                    urlBody = url.substring(schemeEnd + 2);
                }
                if (urlHead != null) {
                    // If a user id is stored, relogin runs with the body as its target; otherwise
                    // the forum login starts with the body as its redirect url.
                    if (StringUtil.isNotEmpty(AccountManager2.getInstance().getUserValue(
                            PrefKey.USER_ID))) {
                        activity.relogin(urlBody, "");
                    } else {
                        ComWebBrowerActivity.startBbsLogin(activity, urlBody);
                    }
                }
                // Returning true stops the WebView from trying to load the custom scheme itself.
                return true;
            } else {
                // Other links show the progress bar at once, before onPageStarted fires.
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        // False for any other URL, so the WebView itself still loads it.
        return false;
    }
}
