/*
 * Hosts the credit-card payment flow. onCreate shows a loading screen built in code and posts an
 * init request (function 500001, request code 11) with device details. onSuccess parses the XML
 * reply and takes one of three paths: store the response and terminal id and switch to
 * ContentLayout, show a terminal-error dialog, or show a retry dialog. A PageNavigator supplied
 * through setNavigator drives back-key handling, which either steps back a page or ends with a
 * result through finishWithResult. The activity also forces portrait on each resume.
 */
package com.dallanex.creditpayment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public class DallanexActivity extends Activity implements HttpResultCallback {
	/**
	 * getStringExtra returns null when the launching intent has no "mobileId", so this can become
	 * null after onCreate.
	 */
	public String mobileId = "";
	/**
	 * Set only when the init reply has code "0000". BackClickListener reads its bank list.
	 */
	public BankListResponse response;
	/**
	 * Null until setNavigator is called; onKeyDown and onConfigurationChanged both check for this.
	 */
	private PageNavigator navigator;
	/**
	 * Starts as "1001" and changes only through setResultCode. Back on the result page reports
	 * success only when it holds "0000".
	 */
	private String resultCode = "1001";

	/**
	 * 创建加载缓冲界面
	 */
	private View createLoadingView() {
		// Drawables are looked up by name at run time. The text is anchored below the image
		// through the same id passed to setId and to the BELOW rule. RelativeLayout resolves that
		// id when it lays out, so adding the text first still places it correctly.
		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"ump_loading_bg"));
		// 加载图片
		ImageView loadImg = new ImageView(this);
		loadImg.setId(0x05485754);
		RelativeLayout.LayoutParams imgStyle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadImg.setImageResource(ResourceUtil.getDrawableId(this,
				"ump_loading_img"));
		imgStyle.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadImg.setLayoutParams(imgStyle);
		// 加载文本
		TextView loadTxt = new TextView(this);
		loadTxt.setText("正在加载...");
		loadTxt.setTextSize(16);
		loadTxt.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams txtStyle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtStyle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtStyle.addRule(RelativeLayout.BELOW, 0x05485754);
		loadTxt.setLayoutParams(txtStyle);
		// 添加到根布局
		root.addView(loadTxt);
		root.addView(loadImg);
		return root;
	}

	/**
	 * 组装请求参数
	 */
	private DeviceInfo buildRequestParams() {
		// Device ids are read once and then reused. While no terminalId is stored, the IMEI is
		// read and a random UUID is used if it is empty; the IMSI is read too, and both are saved.
		// Once a terminalId is stored, the saved imei and imsi are sent instead. On a first run
		// the terminalId sent is therefore empty.
		DeviceInfo info = new DeviceInfo();
		ConfigStore prefs = new ConfigStore(this);
		String imei;
		String terminalId = prefs.getConfigString("terminalId");
		String imsi;
		if (TextUtils.isEmpty(terminalId)) {
			// imei为空时，随机生成
			if (TextUtils.isEmpty(DeviceUtil.getImei(this))) {
				imei = AppUtils.randomUuid();
			} else {
				imei = DeviceUtil.getImei(this);
			}
			imsi = DeviceUtil.getImsi(this);
			prefs.putConfigString("imei", imei);
			prefs.putConfigString("imsi", imsi);
		} else {
			imei = prefs.getConfigString("imei");
			imsi = prefs.getConfigString("imsi");
		}
		String mobileType = DeviceUtil.getMobileType();
		String systemVersion = DeviceUtil.getSystemVersion();

		// App, channel and client values are fixed.
		info.setAppId("100000");
		info.setChannelId("XYK00001");
		info.setClientType("1");
		info.setClientVersion("3");
		info.setImei(imei);
		info.setImsi(imsi);
		info.setResolution(DeviceUtil.getResolution(this));
		info.setMobileType(mobileType);
		info.setSystemVersion(systemVersion);
		info.setTerminalId(terminalId);
		return info;
	}

	/**
	 * 加载首页
	 */
	public void loadFirstPage() {
		// Goes back one page through the navigator, passing an OrientationChangeListener as the
		// callback. With no cached page, the navigator finishes this activity.
		ViewCallback listener = new OrientationChangeListener(this);
		navigator.goBackWithCallback(listener);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(int requestCode, Object entity) {
		// Only request code 11 is handled; replies for any other code are ignored here.
		switch (requestCode) {
		case 11:
			// 银行列表请求返回
			ConfigStore prefs = new ConfigStore(this);
			AppUtils.forEachChunk("DallanexActivity", entity + "");
			Map<String, Object> data = ResponseParser
					.parseXmlToMap((String) entity);
			BankListResponse response = ResponseParser.toResponse(data);
			// "0000" means success. "00040008" shows a confirm dialog whose listener gets the
			// config store. Any other code offers a retry-or-exit dialog.
			if ("0000".equals(response.getResultCode())) {
				this.response = response;
				// 请求成功,保存terminalId
				String terminalId = response.getTerminalId();
				// An empty terminal id in the reply keeps the one already stored.
				if (!TextUtils.isEmpty(terminalId)) {
					prefs.putConfigString("terminalId", terminalId);
				}
				// The response is stored before ContentLayout is built from this activity.
				setContentView(new ContentLayout(this));
			}else if("00040008".equals(response.getResultCode())){
				// 终端异常
				AppUtils.showConfirmDialog(this, "提示", "终端异常",
						new ClearConfigExitListener(this,prefs));
			} else {
				// 初始化失败
				AppUtils.showDialog(this, "提示", "很抱歉，初始化失败，请重试",
						new FailExitDialogListener(this),
						new ExitOnKeyListener(this));
			}
			break;
		}
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(int errorCode, Throwable error, Object msg) {
		// No dialog is shown once the activity is finishing.
		if (!isFinishing()) {
			AppUtils.showDialog(this, "提示", "网络异常，请重试",
					new FailExitClickListener(this),
					new FailExitKeyListener(this));
		}
	}

	public void setNavigator(PageNavigator navigator) {
		this.navigator = navigator;
	}

	public void setResultCode(String code) {
		resultCode = code;
	}

	/**
	 * The caller receives result code 88888, with the outcome in the "resultCode" and
	 * "resultMessage" extras.
	 */
	public void finishWithResult(String resultCode,String message) {
		Intent intent = new Intent();
		intent.putExtra("resultMessage", message);
		intent.putExtra("resultCode", resultCode);
		setResult(88888, intent);
		finish();
	}

	public PageNavigator getNavigator() {
		return navigator;
	}

	public String getMobileId() {
		return mobileId;
	};

	/**
	 * 旋转屏幕
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The current page is cast to BasePayView, so every page the navigator shows must be one.
		// It gets the new orientation value.
		if (navigator != null && navigator.getCurrentView() != null) {
			BasePayView view = (BasePayView) navigator.getCurrentView();
			view.onStateChanged(newConfig.orientation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before the first setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mobileId = getIntent().getStringExtra("mobileId");
		setContentView(createLoadingView());
		// 请求初始化数据
		NetworkClient client = NetworkClient.getInstance(this);
		// Request code 11 is the value onSuccess matches to handle this reply.
		RequestParams params = new RequestParams("500001",
				11, buildRequestParams());
		client.postRequest(this, "https://m.paygate.example:8080/wirelessbusi/commenurl", params,
				new TextResponseHandler(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Back is always consumed. With no navigator yet (still loading), it ends with "1002". On
		// any page other than PayResultPage, it steps back. On the result page, it ends with
		// "0000" only if resultCode was set to "0000", and with "1002" otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (navigator != null) {
				Class<PayResultPage> cls = PayResultPage.class;
				if (navigator.getCurrentView().getClass() != cls) {
					loadFirstPage();
				} else {
					if("0000".equals(resultCode)){
						finishWithResult("0000"," 支付成功");
					}else{
						finishWithResult("1002","支付失败");
					}
				}
			} else {
				finishWithResult("1002","支付失败");
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	/**
	 * 强制竖屏
	 */
	@Override
	protected void onResume() {
		// Portrait is requested again before every resume, but only when another orientation is
		// set.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
}
