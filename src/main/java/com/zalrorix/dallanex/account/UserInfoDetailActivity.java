/*
 * Shows the user's detail page in a WebView. onCreate turns on zoom and JavaScript, exposes a
 * "ProxyBridge" JavaScript interface, and attaches helper listeners for touch, focus, page
 * loading, downloads and chrome events. When the network check passes, it shows the progress bar
 * and loads a URL built from string resources plus the stored user id and the URL-encoded user
 * name. The web cache is cleared on destroy.
 */
package com.zalrorix.dallanex.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public class UserInfoDetailActivity extends YXBGeneralActivity {

    ProgressBar progressBar = null;
    WebView webView = null;
    private String accountInfoUrl = "http://203.0.113.10:8080/bankinfo/account/server!showAccountInfo?";
    private AccountManager2 userManager = AccountManager2.getInstance();

    private Button backButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_info_detail);

        AppState.currentActivity = this;

        backButton = (Button) findViewById(R.id.backBtn);
        progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
        ((TextView) findViewById(R.id.common_title_textview)).setText("详细资料");

        webView = (WebView) findViewById(R.id.webview);
        webView.requestFocus();
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setFocusable(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page can call the HandlerHolder object's exposed methods under the name
        // ProxyBridge.
        webView.addJavascriptInterface(new HandlerHolder(this), "ProxyBridge");
        webView.setOnTouchListener(new TouchFocusListener(UserInfoDetailActivity.this));
        webView.setOnFocusChangeListener(new FocusChangeListener(
                UserInfoDetailActivity.this));
        webView.setWebViewClient(new DetailWebViewClient(UserInfoDetailActivity.this));
        webView.setDownloadListener(new WebDownloadListener(UserInfoDetailActivity.this));
        webView.setWebChromeClient(new DetailWebChromeClient(UserInfoDetailActivity.this));

        backButton.setOnClickListener(new BackClickListener(UserInfoDetailActivity.this));

        NetworkChecker checker = new NetworkChecker();
        // With no network, no page is loaded and the progress bar is not shown by this code.
        if (checker.isNetworkAvailable(UserInfoDetailActivity.this, true)) {
            UserInfoManager nManager = new UserInfoManager();
            String userId = userManager.getUserValue(PrefKey.USER_ID);
            String userName = userManager.getUserValue(PrefKey.USER_NAME);
            // Only the name is URL-encoded; the id goes into the query as it was stored.
            userName = StringUtil.urlEncode(userName);
            // No separator is added between server_ip and "id=", so that resource must end where
            // query parameters can follow; a stored id 42 gives a URL ending "id=42&sinaname="
            // plus the encoded name.
            String url = getString(R.string.server_protocol)
                    + getString(R.string.server_ip)
                    + "id=" + userId + "&sinaname=" + userName;
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }

        Button detail_exit_btn = (Button) findViewById(R.id.detal_syn_btn);
        // The button with id detal_syn_btn gets a SaveClickListener, even though the local name
        // speaks of exit.
        detail_exit_btn.setOnClickListener(new SaveClickListener(UserInfoDetailActivity.this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The true argument also removes the disk cache files, not just the in-memory cache.
        if (webView != null)
            webView.clearCache(true);
    }

    @Override
    public void onResume() {
        // Here the current activity is recorded before super.onResume; the other account screens
        // in this package record it after.
        AppState.currentActivity = this;
        super.onResume();
    }

    @Override
    public final String buildContent(ContentBuilder bulider) {
        return null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_USER_DETAIL;
    }
}
