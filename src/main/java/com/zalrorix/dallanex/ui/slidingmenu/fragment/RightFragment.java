/*
 * Hosts two web views in the sliding menu's right panel: a fund view that loads a configured fund
 * page, and a trade view that loads the server index page. A toggle switches which one is visible.
 * onCreateView finds the views, sets up listeners, registers a broadcast receiver and starts
 * loading both views. Helper objects built with this fragment use its package-visible fields and
 * methods to update the tip bar and title, show dialogs, and start login or trading. Share texts
 * come from JSON parsed by parseShareJson.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.ShareDialogs;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.FundToggleListener;
import com.zalrorix.dallanex.ui.slidingmenu.fund.data.SdkSession;
import com.zalrorix.dallanex.ui.slidingmenu.fund.trade.FundTradeHelper;
import com.zalrorix.dallanex.ui.slidingmenu.view.DallanexFundWebView;
import com.zalrorix.dallanex.ui.util.DensityUtil;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RightFragment extends Fragment{
	
	// 基金页面
	FrameLayout fundContainer;
	RelativeLayout tipLayout;
	private LinearLayout toggleArea;
	private Button fundButton;
	private ToggleButton fundToggle;
	TextView tipText;
	ProgressBar progressBar;
	
	// 基金页面相关配置数据
	private AppConfig configStore;
	String weixinFriendTitle = "";
	String weixinTitle = "";
	String picUrl = "";
	String picFileName = "";
	String weiboPicUrl = "";
	String weiboPicFileName = "";
	JSONObject shareJson = null;
	Bitmap shareBitmap = null;
	String targetUrl = "";
	
	// 基金页面相关控件
	DallanexFundWebView fundWebView = null;
	LinearLayout webViewContainer = null;
	View noNetworkView = null;
	WebView tradeWebView = null;
	RelativeLayout loadingLayout;
	private Button refreshButton;
	
	String loadedText = "";
	
	Context context = null; 
	private String fundUrl = "";
	String fundTradeUrl = "";
	private String indexUrl = "";
	
	Bitmap iconBitmap;
	
	/**
	 * Touch state codes are 0, 1 and 2, and touchState starts at the none value.
	 */
	private int touchNone = 0;
	int touchTap = 1;
	int touchSwipe = 2;
	
	int touchState = touchNone;
	
	int touchDownX;
	int touchUpX;
	String lastUrl = "";
	String lastTitle = "";
	
	CustomDialog errorDialog = null;
	
	/**
	 * Titles keyed by URL prefix. updateTipForUrl takes the first prefix the URL starts with, in
	 * HashMap iteration order, so when prefixes overlap there is no fixed winner.
	 */
	HashMap<String, String> titleByUrlPrefix = new HashMap<String, String>();
	
	private RightFragmentActionReceiver receiver;
	
	UserInfoCallback loginListener = new RightResultCallback(this);
    /**
     * This client is attached only to the trade web view.
     */
    private WebViewClient webViewClient=new PromoteWebViewClient(this); 
	/**
	 * Returns the share text for one channel name (weibo, weixin, weixinfriend, qzone or qq). An
	 * unknown type, a null shareJson or a missing key all yield an empty string, and a missing key
	 * is also reported through LogWriter.
	 */
	private String getShareText(String type) {
		String result = "";
		if (shareJson != null)
			try {
				if ("weibo".equals(type))
					result = shareJson.getString("weibo")
							;
				else if ("weixin".equals(type))
					result = shareJson.getString("weixin")
							;
				else if ("weixinfriend".equals(type))
					result = shareJson.getString("weixinfriend");
				else if ("qzone".equals(type))
					result = shareJson.getString("qzone");
				else if ("qq".equals(type))
					result = shareJson.getString("qq");
			} catch (JSONException e) {
				StringBuffer buffer = new StringBuffer(
						"recommend new friends activity get json data error<br>");
				buffer.append("type : ").append(type).append("<br>");
				buffer.append("json content : ").append(shareJson.toString())
						.append("<br>");
				LogWriter.reportException(AppState.currentActivity,
						buffer.toString(), e);
			}
		return result;
	}
	
	// 根据当前url切换顶部提示栏和标题的显示
	void updateTipForUrl(String url) {
		FundPageUrls.getInstance();
		// When the fund view is visible, a fund page other than the index hides the tip bar and
		// shows the matched title, which is empty if no prefix matches. The index page shows the
		// tip bar and hides the title. Non-fund URLs change nothing in this branch.
		if (fundWebView.getVisibility() == View.VISIBLE) {
			if (FundPageUrls.isFundPage(context, url)) {
				if (!FundPageUrls.isFundIndexPage(context, url)) {
					tipLayout.setVisibility(View.GONE);
					tipText.setVisibility(View.VISIBLE);
					String title = "";
					Iterator<String> iterator = titleByUrlPrefix.keySet().iterator();
					while (iterator.hasNext()) {
						String prefix = iterator.next();
						if (url.startsWith(prefix)) {
							title = titleByUrlPrefix.get(prefix);
							break;
						}
					}
					tipText.setText(title);
					return;
				}
				tipText.setVisibility(View.GONE);
				tipLayout.setVisibility(View.VISIBLE);
			}
		}
		else if (!FundPageUrls.isFundPage(context, url)) {
			if (url.startsWith("http://4g.yirendai.com/p2pservice/p2pserviceListPage.action")) {
				noNetworkView.setVisibility(View.VISIBLE);
				fundContainer.setVisibility(View.VISIBLE);
				tipLayout.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.GONE);
			}
			else {
				noNetworkView.setVisibility(View.GONE);
				fundContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Keys are read in order, so a missing key stops parsing there. Earlier fields get new values,
	 * later fields keep their old ones, and shareJson still holds the new object. JSON that cannot
	 * be parsed leaves shareJson unchanged.
	 */
	void parseShareJson(String json) {
		try {
			shareJson = new JSONObject(json);
			picUrl = shareJson.getString("pic");
			weiboPicUrl = shareJson.getString("weibopic");
			weixinFriendTitle = shareJson.getString("weixinfriendtitle");
			weixinTitle = shareJson.getString("weixintitle");
			targetUrl = shareJson.getString("targeturl");
		} catch (Exception e) {
			LogWriter.logError(AppState.currentActivity, "RightFragment",
					"recommend new friends activity parse json data error", json);
		}
	}
	
	/**
	 * Reads the fund script resource in 100-byte chunks and decodes it as UTF-8 into loadedText.
	 * Any read error leaves loadedText at its previous value.
	 */
	private void loadRawText() {
		InputStream inputStream = getResources().openRawResource(R.raw.fund_script);
		byte[] tempBuffer = new byte[100];
		int len = 0;
		ByteArrayOutputStream sBuilder = new ByteArrayOutputStream();
		try {
			while ((len = inputStream.read(tempBuffer)) > 0) {
				sBuilder.write(tempBuffer, 0, len);
			}
			inputStream.close();
			loadedText = sBuilder.toString("utf-8");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the same read loop for the share data resource and returns its UTF-8 text, or an empty
	 * string on any error.
	 */
	final String readRawText() {
		String result = "";
		InputStream inputStream = getResources().openRawResource(R.raw.share_data);
		byte[] tempBuffer = new byte[100];
		int len = 0;
		ByteArrayOutputStream sBuilder = new ByteArrayOutputStream();
		try {
			while ((len = inputStream.read(tempBuffer)) > 0) {
				sBuilder.write(tempBuffer, 0, len);
			}
			inputStream.close();
			result = sBuilder.toString("utf-8");
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Package-visible access to the private getShareText for helper objects.
	 */
	String callGetShareText(String type) {
		return getShareText(type);
	}
	
	/**
	 * Builds a new warning dialog on each call and stores it in errorDialog, replacing any earlier
	 * reference. Its single button runs the same retry listener as the refresh button.
	 */
	void showRefreshDialog(String message) {
		errorDialog = new CustomDialog(context, R.layout.common_alert_dialog);
		ImageView icon = (ImageView) errorDialog.findViewById(R.id.dialog_icon);
		TextView title = (TextView) errorDialog.findViewById(R.id.dialog_title);
		icon.setImageResource(R.drawable.dialog_warning_icon);
		title.setText(context.getString(R.string.dialog_tip_title));
		title.setTextColor(context.getResources().getColor(R.color.dialog_title_color));
		((TextView) errorDialog.findViewById(R.id.dialog_message)).setText(message);
		TextView button = (TextView) errorDialog.findViewById(R.id.dialog_button);
		button.setText("刷新");
		button.setOnClickListener(new RetryClickListener(this));
		errorDialog.show();
	}
	
	// 未登录时跳转登录页，已登录时进入基金交易
	void startFundTradeOrLogin() {
		// An empty account id counts as logged out. The account is logged out first, then the
		// login screen opens with entry_from set to money_fund.
		if (StringUtil.isEmpty(AccountManager2.getInstance().getCurrentAccount().getId())) {
			AccountManager2.getInstance().logout(getActivity());
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), DallanexLoginActivity.class.getName());
			intent.putExtra("entry_from", "money_fund");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else {
			FundPageUrls.getInstance();
			Context ctx = context;
			// The SDK session is prepared before the trade screen is opened.
			SdkSession.getInstance().prepareTrade();
			FundTradeHelper.open(ctx);
		}
	}
	
	void showActionDialog() {
		FragmentActivity activity = getActivity();
		ShareDialogs.createShareDialogWithOptions(activity, new ShareDialogListener(this), false, false).show();
	}

	Togglable listener;
	
	public final void setCallback(Togglable listener) {
		this.listener = listener;
	}
	
	/**
	 * On failure only the loading layout is shown and nothing reloads. On success each view
	 * reloads its current URL, or its start URL if it has none yet. The start URLs are the
	 * expanded fund URL for the fund view and the base URL plus the index page for the trade view.
	 */
	public final void refreshPages(boolean success) {
		if (!success) {
			loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		loadingLayout.setVisibility(View.GONE);
		// 加载基金页面
		String urlString = fundWebView.getUrl();
				if (StringUtil.isEmpty(urlString)) {
					urlString = StringUtil.expandPlaceholders(context, fundUrl, null, null, null, null);
				}
				fundWebView.loadUrl(urlString);
		
		// 加载基金交易页面
		String urlString2 = tradeWebView.getUrl();
				if (StringUtil.isEmpty(urlString2)) {
					urlString2 = context.getString(R.string.serverBaseUrl) + context.getString(R.string.indexPage);
				}
				tradeWebView.loadUrl(urlString2);
	}
	
	/**
	 * Back navigation targets whichever view is visible, checking the fund view first. If neither
	 * is visible, canGoBack returns false and goBack does nothing.
	 */
	public final boolean canGoBack() {
		boolean result = false;
		if (fundWebView.getVisibility() == View.VISIBLE) {
			result = fundWebView.canGoBack();
		}
		else if (webViewContainer.getVisibility() == View.VISIBLE) {
			result = tradeWebView.canGoBack();
		}
		return result;
	}
	
	public final void goBack() {
		if (fundWebView.getVisibility() == View.VISIBLE) {
			fundWebView.goBack();
		}
		else if (webViewContainer.getVisibility() == View.VISIBLE) {
			tradeWebView.goBack();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		// The layout is inflated without a parent, so layout params from the container are not
		// applied to its root.
		View view = inflater.inflate(R.layout.right_fragment, null);
		
			context = getActivity();
			// getShareText and parseShareJson report errors through AppState.currentActivity,
			// which is set here.
			AppState.currentActivity = getActivity();
			
			tipLayout = (RelativeLayout) view.findViewById(R.id.tipLayout);
			// 初始化基金页控件
			fundContainer = (FrameLayout) view.findViewById(R.id.fundContainer);
			fundButton = (Button) view.findViewById(R.id.fundButton);
			fundToggle = (ToggleButton) view.findViewById(R.id.fundToggle);
			toggleArea = (LinearLayout) view.findViewById(R.id.toggleArea);
			toggleArea.setOnClickListener(new BackClickListener(this));
			
			tipText = (TextView) view.findViewById(R.id.tipText);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			
			fundWebView = (DallanexFundWebView) view.findViewById(R.id.fundWebView);
			webViewContainer = (LinearLayout) view.findViewById(R.id.webViewContainer);
			noNetworkView = view.findViewById(R.id.noNetworkView);
			tradeWebView = (WebView) view.findViewById(R.id.tradeWebView);
			loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
			refreshButton = (Button) view.findViewById(R.id.refreshButton);
			refreshButton.setOnClickListener(new RetryClickListener(this));
			// 重新构造切换按钮的位置
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fundButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.fundToggle);
			fundButton.setLayoutParams(layoutParams);
			fundButton.setText("基金");
			fundButton.setBackgroundResource(R.drawable.right_tab_bar_asset);
			fundToggle.setPadding(DensityUtil.dpToPx(context), 0, 0, 0);
			fundToggle.setGravity(Gravity.CENTER);
			// 设置默认选中项
			boolean isLeft = false;
			// The toggle starts unchecked. Its listener receives both web views and the trade
			// container so it can switch between them.
			fundToggle.setChecked(isLeft);
			// 初始化切换按钮点击监听器
			fundToggle.setOnCheckedChangeListener(new FundToggleListener(context, fundToggle, fundButton, fundWebView, webViewContainer, tradeWebView));
			// One listener serves both the fund button and the tip bar, so tapping either one acts
			// on the toggle.
			ToggleClickListener toggleClickListener = new ToggleClickListener(this, fundToggle);
			fundButton.setOnClickListener(toggleClickListener);
			tipLayout.setOnClickListener(toggleClickListener);
			
			this.configStore = new AppConfig(context);
			// h5页面
			String url = configStore.getConfig("shumiFund");
			fundUrl = url;
			// The trade URL joins base URL, login page and login params, then the referer and
			// platform parameters, each added after "&". It becomes the fund view's base URL
			// below.
			fundTradeUrl=context.getString(R.string.serverBaseUrl) + context.getString(R.string.loginPage)
					+ context.getString(R.string.loginParams)
					+"&"+context.getString(R.string.refererKey2)
					+"&"+context.getString(R.string.platformKey2);
			indexUrl = context.getString(R.string.serverBaseUrl) + context.getString(R.string.indexPage);
			// 初始化基金交易结果回调监听器
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
			receiver=new RightFragmentActionReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			// The receiver reacts to login success, fund page refresh, and trade success or
			// failure broadcasts.
			intentFilter.addAction("login_success");
			intentFilter.addAction("refreshFundPage");
			intentFilter.addAction("tradingSuccess");
			intentFilter.addAction("tradingFailed");
			context.registerReceiver(receiver, intentFilter);
			// 读取raw资源
			loadRawText();
			// 载入基金相关页面url地址信息
			FundPageUrls.getInstance();
			
			// 基金交易相关初始化
			if (!SdkSession.getInstance().hasAccessToken() && StringUtil.isNotEmpty(AccountManager2.getInstance().getCurrentAccount().getShumiToken())) {
				// The account's stored token pair is copied into the SDK session only when the
				// session has no token and the account token is non-empty, so an existing session
				// token is never overwritten.
				SdkSession.getInstance().setAccessToken(AccountManager2.getInstance().getCurrentAccount().getShumiToken());
				SdkSession.getInstance().setAccessTokenSecret(AccountManager2.getInstance().getCurrentAccount().getShumiTokenSecret());
			}
			// 基金页面初始化
			{
				// 使用自定义的UmpayFundWebView
				fundWebView.setContext(context);
				WebSettings webSettings = fundWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setPluginsEnabled(true);
				webSettings.setSupportMultipleWindows(false);
				webSettings.setBlockNetworkImage(true);
				webSettings.setLoadsImagesAutomatically(true);
				// 设置WebView属性
				fundWebView.setVerticalScrollbarOverlay(true);
				
				WebSettings webSettings2 = fundWebView.getSettings();
				// With no cache, every load of the fund view fetches from the network.
				int cacheMode = WebSettings.LOAD_NO_CACHE;
				webSettings2.setCacheMode(cacheMode);
				
				// 设置各种监听器
				// 设置TouchListener
				fundWebView.setOnTouchListener(new SwipeTouchListener(this));
				// 设置FocusChangeListener
				fundWebView.setOnFocusChangeListener(new FocusRequestListener(this));
				// 设置WebViewClient，控制页面行为
				fundWebView.setWebViewClient(new RightFundWebViewClient(this));
				// 先判断网络是否异常
				NetworkChecker networkChecker = new NetworkChecker();
				// When offline, nothing is loaded here, and the fund view stays empty until
				// refreshPages(true) or a retry loads it.
				if (networkChecker.isNetworkAvailable(context, false)) {
					// 加载基金页面
					url = StringUtil.expandPlaceholders(context, fundUrl, null, null, null, null);
					fundWebView.loadUrl(url);
				}
				// 设置基金交易页面地址
				fundWebView.setBaseUrl(fundTradeUrl);
				// 设置WebChromeClient
				fundWebView.setWebChromeClient(new TitleChromeClient(this));
			}
			{
				WebSettings webSettings = tradeWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLoadsImagesAutomatically(true);
				webSettings.setSupportZoom(true);
				
				// 加载基金交易页面
				tradeWebView.loadUrl(indexUrl);
				tradeWebView.setWebViewClient(webViewClient);
			}
			
	        return view;
	}
	
	@Override  
    public void onDestroy()  
    {  
        super.onDestroy();  
        // This pairs with the registration in onCreateView and unregisters the receiver registered
        // last.
        context.unregisterReceiver(receiver);

    }
}
