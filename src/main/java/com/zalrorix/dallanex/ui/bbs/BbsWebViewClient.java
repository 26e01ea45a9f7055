package com.zalrorix.dallanex.ui.bbs;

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

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

final class BbsWebViewClient extends WebViewClient {

        final DallanexBbsActivity activity;

        BbsWebViewClient(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.forwardButton
                .setEnabled(activity.webView.canGoForward());
            
            activity.backButton.setEnabled(activity.webView.canGoBack());

            LogWriter.printLog(Log.INFO, "DallanexBbsActivity", "onPageFinished load js");

            if (activity.bbsEnabled) {
                view.loadUrl("javascript:" + activity.injectedScript);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.progressBar.setVisibility(View.VISIBLE);
            LogWriter.printLog(Log.INFO, "DallanexBbsActivity", "onPageStarted " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            
            if (errorCode != -10) {

                activity.progressBar.setVisibility(View.INVISIBLE);
            }
            LogWriter.printLog(Log.INFO, "DallanexBbsActivity",
                    "onReceivedError " + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            LogWriter.printLog(Log.INFO, "hcl", "证书ERROR");
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NetworkChecker network = new NetworkChecker();
            if(network.isNetworkAvailable(activity.context, false)) {
                activity.noNetworkLayout.setVisibility(View.GONE);
            } else {
                activity.noNetworkLayout.setVisibility(View.VISIBLE);
            }
            LogWriter.printLog(Log.INFO, "yyy", "shouldOverrideUrlLoading " + url);
            if (StringUtil.isNotEmpty(url)) {

                // The page's login scheme carries the target after "//"
                if (activity.bbsEnabled && url.startsWith("zhaoweiming")) {
                    String protocol = "";
                    String targetUrl = "";
                    int split = url.indexOf("//");
                    if (split != -1) {
                        protocol = url.substring(0, split);
                        targetUrl = url.substring(split + 2);
                    }
                    if (protocol != null) {
                        String userId = AccountManager2.getInstance()
                                .getUserValue(PrefKey.USER_ID);
                        if (StringUtil.isNotEmpty(userId)) {
                            activity.relogin(targetUrl);
                        } else {
                            activity.launchLogin(targetUrl);
                        }
                    }
                    return true;
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }

    }
