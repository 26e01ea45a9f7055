/*
 * Web view screen that loads the qq_url string resource, with zoom, JavaScript, plugins and
 * multiple windows enabled and normal text size. A back button in the header closes it through
 * QQSpaceCloseListener. The page loads only when a connection is available. The web view's cache
 * is cleared when the activity is destroyed, before super.onDestroy runs.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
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

public class QQSpaceActivity extends YXBGeneralActivity {
    private NetworkChecker networkChecker;
    ProgressBar progressBar;
    private WebView webView;

    /**
     * All three stay null until onCreate assigns them.
     */
    public QQSpaceActivity() {
        this.webView = null;
        this.progressBar = null;
        this.networkChecker = null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_QQ_SPACE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        setContentView(R.layout.qq);
        this.networkChecker = new NetworkChecker();
        Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new QQSpaceCloseListener(this));
        backButton.setVisibility(View.VISIBLE);
        TextView header = (TextView) findViewById(R.id.headertitle);
        header.setText(getString(R.string.qqspace));
        header.setVisibility(View.VISIBLE);
        this.progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        this.webView = (WebView) findViewById(R.id.qqspaceweb);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setPluginsEnabled(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        this.webView.setWebViewClient(new QQSpaceWebViewClient(this));
        this.webView.setDownloadListener(new QQSpaceDownloadListener(this));
        this.webView.setWebChromeClient(new QQSpaceChromeClient(this));
        // Without a connection the web view stays empty, and nothing here retries later.
        if (this.networkChecker.isNetworkAvailable(this, true)) {
            this.webView.loadUrl(getString(R.string.qq_url));
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a web view that was never assigned.
        if (this.webView != null) {
            this.webView.clearCache(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume, as another activity may have replaced the shared reference.
        AppState.currentActivity = this;
    }
}
