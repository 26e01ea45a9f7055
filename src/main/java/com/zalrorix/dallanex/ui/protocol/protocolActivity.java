package com.zalrorix.dallanex.ui.protocol;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.ActivationConfParser;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

/**
 * Agreement screen: the underlined title opens the agreement, the back button and bottom menu
 * share one close listener, and the WebView starts on a bundled placeholder page.
 */
public class protocolActivity extends YXBGeneralActivity {

	private WebView webView = null;
	String pageUrl = "";
	String pageTitle = "";

	boolean isLoaded = false;
	LinearLayout contentLayout;
	RelativeLayout webContainer;

	/**
	 * Static, so every instance of this activity shares this flag and this dialog.
	 */
	public static boolean requestEnabled = true;
	public static ProgressDialog progressDialog = null;

	ProtocolRetryTask task = null;
	int retryCount = 0;

	Handler uiHandler = new ProtocolHandler(this);

	private ResultCallback webViewCallback = new ProtocolResultCallback(this);

	private View.OnClickListener titleClickListener = new LoadPageClickListener(
			this);

	private View.OnClickListener buttonClickListener = new CloseClickListener(
			this);

	void loadPage(String url) {
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Colour 0 is fully transparent, so the container shows through behind the page.
		webView.setBackgroundColor(0);

		webView.loadUrl(url);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_PROTOCOL;
	}

	/**
	 * Precondition: progressDialog must be non-null whenever requestEnabled is true. When
	 * disabled, this only dismisses a dialog that is showing and sends no request.
	 */
	public final void requestBankInfo() {
		if (requestEnabled) {
			if (progressDialog.isShowing()) {
				progressDialog.setMessage("正在激活...");
			}
			AccountFlow flow = new AccountFlow();
			// The flow's own dialog is turned off and left undismissed, so the message set above
			// stays on the shared dialog.
			flow.setShowDialog(false);
			flow.setAutoDismiss(false);
			flow.setRequestType(5000);

			AppConfig config = new AppConfig(this);
			// The URL comes from the "bankinfo_url" config entry after placeholder expansion
			// against this activity.
			String url = StringUtil.expandPlaceholders(this,
					config.getConfig("bankinfo_url"), null, null, null, null);

			flow.startLoginFlowDefault(this, url, webViewCallback,
					new ActivationConfParser(this), "xml");
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.help_of_bankcard);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(Html
				.fromHtml("<u>" + "点击查看:" + "银信宝使用协议" + "</u>"));
		title.setOnClickListener(this.titleClickListener);

		contentLayout = (LinearLayout) findViewById(R.id.content);
		// 8 is View.GONE and 0 is View.VISIBLE: the text content is hidden and the web container
		// is shown.
		contentLayout.setVisibility(8);
		webContainer = (RelativeLayout) findViewById(R.id.webcontainer);
		webContainer.setVisibility(0);
		webView = (WebView) webContainer.findViewById(R.id.WebView);
		((Button) webContainer.findViewById(R.id.web_back))
				.setOnClickListener(this.buttonClickListener);
		((LinearLayout) findViewById(R.id.bottom_menu))
				.setOnClickListener(this.buttonClickListener);

		// Only the bundled asset page is loaded during creation; no network page is requested
		// here.
		loadPage("file:///android_asset/load.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		// Set again on resume so currentActivity points back here after another activity has been
		// in front.
		MobclickAgent.onResume(getApplicationContext());
		AppState.currentActivity = this;
		super.onResume();
	}
}
