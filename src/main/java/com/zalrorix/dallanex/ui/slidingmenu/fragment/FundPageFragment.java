/*
 * Hosts a fund-trading web page in a fragment. onCreateView reads a raw HTML template, registers a
 * receiver for login and trade broadcasts, sets up the web view, loads the "shumiFund" config URL
 * when the network is up, and copies the account's fund token into the SdkSession singleton.
 * Static helpers turn JSON strings into purchase, redeem and cancel-order parameters for
 * FundTradeHelper, match URLs against prefixes, and either open trading or send the user to login.
 * Helper classes built with this fragment reach its package-private fields, and setUserVisibleHint
 * reloads the page using context, webView and tipLayout that onCreateView assigns.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.slidingmenu.fund.data.SdkSession;
import com.zalrorix.dallanex.ui.slidingmenu.fund.trade.FundTradeHelper;
import com.zalrorix.dallanex.ui.slidingmenu.view.DallanexFundWebView;
import com.shumi.sdk.data.param.trade.general.ShumiSdkCancelOrderParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkRedeemParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class FundPageFragment extends Fragment {
	private AppConfig appStore;

	Context context;
	private View rootView;
	protected DallanexFundWebView webView;
	RelativeLayout tipLayout;
	Handler handler;

	private Button refreshButton;

	private FundBroadcastReceiver loginReceiver;

	Togglable togglable;
	int touchDownX;
	int touchUpX;

	/**
	 * Filled by readRawTemplate; stays empty if reading the raw resource fails.
	 */
	String htmlTemplate = "";

	/**
	 * Read from the "shumiFund" config key in onCreateView; used both to build the start URL and
	 * as the web view's base URL.
	 */
	String fundUrl = "";

	/**
	 * Touch states are 0 for none, 1 for swipe and 2 for tap, and touchState starts at none.
	 */
	private int touchNone = 0;
	int touchSwipe = 1;
	int touchTap = 2;
	int touchState = touchNone;

	String lastUrl = "";
	String lastTitle = "";

	CustomDialog dialog = null;

	/**
	 * Maps a URL prefix to a handler value, read by findUrlHandler.
	 */
	HashMap<String, String> urlHandlers = new HashMap<String, String>();

	UserInfoCallback accountListener = new PageResultCallback(this);

	/**
	 * Copies the raw body resource into memory in 100-byte chunks and decodes it as UTF-8; any
	 * exception is swallowed, so htmlTemplate keeps its previous value.
	 */
	private void readRawTemplate() {
		InputStream in = getResources().openRawResource(R.raw.body);
		byte[] buffer = new byte[100];
		int len = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while ((len = (in.read(buffer))) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			htmlTemplate = out.toString("utf-8");
		} catch (Exception e) {

		}
	}

	/**
	 * Expects the keys fundcode, fundname, tradetype, risklevel, sharetype and fundtype; a missing
	 * key makes getString throw JSONException, which is logged with the whole input.
	 */
	static void purchaseFund(FundPageFragment fragment, String json) {
		try {
			JSONObject object = new JSONObject(json);
			String fundCode = object.getString("fundcode");
			String fundName = object.getString("fundname");
			String tradeType = object.getString("tradetype");
			// An empty tradetype means nothing is sent to FundTradeHelper.
			if (!"".equals(tradeType)) {
				// 交易类型只接受 P 或 S，其余按 P 处理
				String type = !"P".equalsIgnoreCase(tradeType) && !"S".equalsIgnoreCase(tradeType) ? "P" : tradeType;
				// An empty risklevel defaults to "1".
				String riskLevel = StringUtil.isNotEmpty(object.getString("risklevel")) ? object.getString("risklevel")
						: "1";
				String shareType = object.getString("sharetype");
				String fundType = object.getString("fundtype");
				ShumiSdkPurchaseFundParam param = new ShumiSdkPurchaseFundParam();
				param.setParam(type, fundCode, fundName, String.valueOf(riskLevel), shareType, fundType);
				FundTradeHelper.purchase(fragment.getActivity(), param);
			}
		} catch (JSONException e) {
			// Parse errors log the raw JSON, while failures from the trade call log only the
			// exception message.
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "purchase shumi fund parse json data error", json);
		} catch (Exception e) {
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "call shumi purchase method error ",
					e.getMessage());
		}
	}

	/**
	 * Reads the redeem fields from JSON and picks normal or fast redeem from redeemtype.
	 */
	static void redeemFund(FundPageFragment fragment, String json) {
		try {
			JSONObject object = new JSONObject(json);
			String redeemType = object.getString("redeemtype");
			String fundCode = object.getString("fundcode");
			String fundName = object.getString("fundname");
			String tradeAccount = object.getString("tradeaccount");
			String shareType = object.getString("sharetype");
			// An empty usableremainshare becomes "0.00", giving 0.0; a non-numeric value throws
			// NumberFormatException, which falls to the generic catch.
			double usableShare = Double.parseDouble(StringUtil.isNotEmpty(object.getString("usableremainshare"))
					? object.getString("usableremainshare") : "0.00");
			String bankName = object.getString("bankname");
			String bankAccount = object.getString("bankaccount");
			ShumiSdkRedeemParam param = new ShumiSdkRedeemParam();
			param.setParam(fundCode, fundName, tradeAccount, shareType, Double.valueOf(usableShare), bankName,
					bankAccount);
			// "0" means normal redeem and "1" means fast redeem; any other value builds the
			// parameter but starts no trade.
			if (redeemType.equals("0")) {
				FundTradeHelper.redeem(fragment.getActivity(), param);
			} else if (redeemType.equals("1")) {
				FundTradeHelper.fastRedeem(fragment.getActivity(), param);
			}
		} catch (JSONException e) {
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "redeem shumi fund parse json data error", json);
		} catch (Exception e) {
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "call shumi redeem method error ",
					e.getMessage());
		}
	}

	/**
	 * Needs only applyserial from the JSON to cancel an order.
	 */
	static void cancelOrder(FundPageFragment fragment, String json) {
		try {
			String applySerial = new JSONObject(json).getString("applyserial");
			ShumiSdkCancelOrderParam param = new ShumiSdkCancelOrderParam();
			param.setParam(applySerial);
			FundTradeHelper.cancelOrder(fragment.getActivity(), param);
		} catch (JSONException e) {
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "cancle shumi order parse json data error", json);
		} catch (Exception e) {
			LogWriter.logDetail(AppState.logLevel, "PageFragment2", "call shumi cancleorder method error ",
					e.getMessage());
		}
	}

	// 返回第一个与 url 前缀匹配的处理值，没有则返回空串
	static String findUrlHandler(FundPageFragment fragment, String url) {
		// HashMap iteration order is unspecified, so if both "/a" and "/a/b" are keys, a URL
		// "/a/b/c" may return either value.
		for (String prefix : fragment.urlHandlers.keySet()) {
			if (url.startsWith(prefix)) {
				return fragment.urlHandlers.get(prefix);
			}
		}
		return "";
	}

	static boolean isFundPageUrl(FundPageFragment fragment, String url) {
		// The prefix is the newurl_head string followed by the fund_login string.
		return url.startsWith(fragment.getString(R.string.newurl_head) + fragment.getString(R.string.fund_login));
	}

	static boolean isFundTradeUrl(FundPageFragment fragment, String url) {
		// The prefix is newurl_head followed by "/fund/trade".
		return url.startsWith(fragment.getString(R.string.newurl_head) + "/fund/trade");
	}

	/**
	 * Opens fund trading for a logged-in account, otherwise starts the login screen.
	 */
	static void openFundOrLogin(FundPageFragment fragment) {
		// An empty account id counts as logged out; the stored user info is cleared before login
		// starts.
		if (StringUtil.isEmpty(AccountManager2.getInstance().getCurrentAccount().getId())) {
			AccountManager2.getInstance().clearUserInfo();
			Intent intent = new Intent();
			intent.setClassName(fragment.getActivity().getPackageName(), DallanexLoginActivity.class.getName());
			intent.putExtra("entry_from", "money_fund");
			// The no-animation flag suppresses the default transition so overridePendingTransition
			// can apply the slide animation.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			Context context = fragment.context;
			// The session is prepared before FundTradeHelper.open is called.
			SdkSession.getInstance().prepareTrade();
			FundTradeHelper.open(context);
		}
	}

	/**
	 * Builds a new dialog on each call and replaces fragment.dialog; the button's click goes to
	 * FundTradeConfirmListener.
	 */
	static void showRefreshDialog(FundPageFragment fragment, String message) {
		fragment.dialog = new CustomDialog(fragment.context, R.layout.dallanex_dialog_findpwd_success);
		ImageView icon = (ImageView) fragment.dialog.findViewById(R.id.dialog_title_icon);
		TextView title = (TextView) fragment.dialog.findViewById(R.id.dialog_title);
		icon.setImageResource(R.drawable.loading_dialog_icon);
		title.setText(fragment.context.getString(R.string.tips));
		title.setTextColor(fragment.context.getResources().getColor(R.color.dallanex_carddetail_red_text));
		((TextView) fragment.dialog.findViewById(R.id.dallanex_dialog_findpwd_content)).setText(message);
		TextView refreshText = (TextView) fragment.dialog.findViewById(R.id.dallanex_dialog_findpwd_okbtn);
		refreshText.setText("\u5237\u65b0");
		refreshText.setOnClickListener(new FundTradeConfirmListener(fragment));
		fragment.dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set first because AppConfig, the network check and placeholder expansion below all use
		// this context.
		this.context = getActivity();
		rootView = inflater.inflate(R.layout.shumi_web_fund, null);

		appStore = new AppConfig(context);
		fundUrl = appStore.getConfig("shumiFund");

		// Registered on the activity here and unregistered in onDestroyView, so each created view
		// has one registration.
		loginReceiver = new FundBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		filter.addAction("refreshFundPage");
		filter.addAction("tradingSuccess");
		filter.addAction("tradingFailed");
		getActivity().registerReceiver(loginReceiver, filter);

		// Read before the web view is set up so the template is ready before any page loads.
		readRawTemplate();

		webView = (DallanexFundWebView) rootView.findViewById(R.id.fundpage);
		webView.setContext(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportMultipleWindows(false);
		// Network images are blocked even though automatic image loading is on.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setVerticalScrollbarOverlay(true);
		// 不使用缓存
		webView.getSettings().setCacheMode(webView.getSettings().LOAD_NO_CACHE);

		webView.setOnTouchListener(new FundPageSwipeTouchListener(this));

		webView.setOnFocusChangeListener(new FocusRetainListener(this));

		webView.setWebViewClient(new FundWebViewClient(this));

		NetworkChecker checker = new NetworkChecker();
		// Without a network nothing is loaded here, so webView.getUrl() stays null until
		// setUserVisibleHint loads the start URL.
		if (checker.isNetworkAvailable(context, false)) {
			String compactUrl = StringUtil.expandPlaceholders(context, fundUrl,
					null, null, null, null);
			webView.loadUrl(compactUrl);
		}

		// The base URL is set whether or not a page was loaded.
		webView.setBaseUrl(fundUrl);
		webView.setWebChromeClient(new FundWebChromeClient(this));

		tipLayout = (RelativeLayout) rootView.findViewById(R.id.fund_no_connect_layout);
		refreshButton = (Button) rootView.findViewById(R.id.fund_refresh);
		refreshButton.setOnClickListener(new FundRefreshListener(this));

		SdkSession sdkSession = SdkSession.getInstance();
		UserInfo userInfo = AccountManager2.getInstance().getCurrentAccount();
		// 如果App中已登陆，且已获得基金开户Token，将其传入SdkSession。
		if (!sdkSession.hasAccessToken() && StringUtil.isNotEmpty(userInfo.getShumiToken())) {
			sdkSession.setAccessToken(userInfo.getShumiToken());
			sdkSession.setAccessTokenSecret(userInfo.getShumiTokenSecret());
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in onCreateView and runs before the parent teardown.
		getActivity().unregisterReceiver(loginReceiver);
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible does work; hiding the fragment changes nothing.
		if (isVisibleToUser) {
			NetworkChecker checker = new NetworkChecker();
			if (checker.isNetworkAvailable(context, false)) {
				tipLayout.setVisibility(View.GONE);
				String url = webView.getUrl();
				// Pages other than the fund index notify the handler before reloading.
				if (url != null && !url.contains("fund/index")) {
					handler.sendEmptyMessage(1009);
				}
				// A null or empty URL, as when onCreateView had no network, falls back to the
				// expanded fundUrl.
				if (StringUtil.isEmpty(url)) {
					url = StringUtil.expandPlaceholders(context, fundUrl, null, null, null, null);
				}
				// Otherwise the current page is reloaded in place.
				webView.loadUrl(url);
			} else {
				// Without a network the no-connection layout is shown and the page is left as it
				// is.
				tipLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
