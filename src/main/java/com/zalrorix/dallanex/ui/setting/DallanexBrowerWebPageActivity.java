/*
 * Loads the URL from the url extra in a WebView with JavaScript, automatic image loading and zoom
 * turned on, under a title taken from the title extra. Downloads started in the page go to
 * DallanexDownloadListener, navigation goes to BrowserWebViewClient, and the title-bar back row
 * goes to BrowserCloseListener. While the WebView has history, the back key steps back through it
 * until the current URL equals rootUrl, and at that point the activity finishes.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.yxbutil.AppDownloadController;

public class DallanexBrowerWebPageActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar = null;
	private LinearLayout noticeBar;
	LinearLayout toolbar;
	/**
	 * Stop point for the back key: when the page URL equals this value, back closes the activity
	 * instead of going back in the history.
	 */
	String rootUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page_layout);

		String title = this.getIntent().getStringExtra("title");

		appUtils = new AppDownloadController(this.getApplicationContext());

		noticeBar = (LinearLayout) this.findViewById(R.id.notice_bar_layout);

		toolbar = (LinearLayout) this.findViewById(R.id.toolbar);

		TextView titleText = (TextView) this.findViewById(R.id.title);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

		titleText.setText(title);

		LinearLayout back_layout = (LinearLayout) this
				.findViewById(R.id.title_back);
		back_layout.setOnClickListener(new BrowserCloseListener(this));

		// The notice bar is hidden only for the official site title; any other title, including a
		// missing one, leaves it visible.
		if (this.getString(R.string.official_web).equals(title)) {
			noticeBar.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportZoom(true);

		webView.setDownloadListener(new DallanexDownloadListener(this, (byte) 0));

		String url = this.getIntent().getStringExtra("url");

		webView.loadUrl(url);
		webView.setWebViewClient(webClient);
	}


	private WebViewClient webClient = new BrowserWebViewClient(this);
	AppDownloadController appUtils;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only when the WebView has history; otherwise the key goes straight to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (!webView.getUrl().equals(rootUrl)) {
				webView.goBack();
				return true;
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
