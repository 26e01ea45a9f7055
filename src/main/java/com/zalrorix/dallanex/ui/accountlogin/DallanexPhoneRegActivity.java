/*
 * Handles the verification-code step of phone registration for the number in the mobile_number
 * extra. onCreate builds a hint showing that number and wires the input and buttons to
 * PhoneRegClickListener and PhoneRegTextWatcher. It then requests a code at once. requestVcode,
 * submitVcode and register all report to the one PhoneRegResultCallback, each passing its own
 * operation string. The countdown runs through CountdownThread and CountdownHandler, and back
 * returns to DallanexRegActivity with this activity's intent.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.util.StringUtil;

import java.util.Map;

public class DallanexPhoneRegActivity extends YXBGeneralActivity {
	private LinearLayout backLayout;
	/**
	 * Operation strings sent with each request; fromSource is filled from the "from" extra in
	 * onCreate.
	 */
	String getVcodeType = "get_vcode";
	String matchVcodeType = "match_vcode";
	String registerType = "register";
	String fromSource = "";

	private TextView hintText;
	EditText vcodeInput;
	ImageView clearVcodeButton;
	private Button submitButton;
	Button getCodeButton;
	private String regType;

	/**
	 * Set true in onResume and in startCountdown, and false in onStop.
	 */
	boolean isResumed = false;

	private TextWatcher vcodeWatcher = new PhoneRegTextWatcher(this);

	private View.OnClickListener clickListener = new PhoneRegClickListener(this);

	UserInfoCallback requestCallback = new PhoneRegResultCallback(this);

	final void requestVcode() {
		// Only the mobile number is filled and the id is set to "-1"; the answer goes to
		// requestCallback tagged with getVcodeType.
		UserInfo userInfo = new UserInfo();
		userInfo.setId("-1");
		userInfo.setMobile(getIntent().getStringExtra("mobile_number"));
		AccountManager2 accountManager = AccountManager2.getInstance();
		accountManager.requestVerifyCode(this, userInfo, getVcodeType,
				requestCallback);
	}

	/**
	 * Built with this activity, like the listeners above.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	final void backToRegister() {
		// Reuses this activity's intent, so the mobile_number, pwd and nickname extras go back to
		// the registration screen.
		Intent intent = getIntent();
		intent.setClass(this, DallanexRegActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	static void saveUserInfo(Map map) {
		// Same as the login screen's version without the flag and fund token keys; the stored name
		// changes only for a non-empty nickname.
		AccountManager2 accountManager = AccountManager2.getInstance();
		if (StringUtil.isNotEmpty((String) map.get("nickname"))) {
			accountManager.setUserValue(PrefKey.USER_NAME, (String) map.get("nickname"));
		}
		accountManager.setUserValue(PrefKey.USER_EMAIL, (String) map.get("email"));
		accountManager.setUserValue(PrefKey.USER_MOBILE, (String) map.get("mobile"));
		accountManager.setUserValue(PrefKey.USER_ID, (String) map.get("id"));
		accountManager.setUserValue(PrefKey.USER_SEX, (String) map.get("sex"));
		accountManager.setUserValue(PrefKey.KEY_USER_TOKEN, (String) map.get("token"));
		accountManager.setUserValue(PrefKey.USER_TYPE, (String) map.get("type"));
		accountManager.setUserValue(PrefKey.KEY_NICK_FLAG, (String) map.get("nick_flag"));
		accountManager.setUserValue(PrefKey.KEY_BIRTHDAY, (String) map.get("birth"));
		accountManager.setUserValue(PrefKey.KEY_CONSTELLATION, (String) map.get("constellation"));
		accountManager.setUserValue(PrefKey.KEY_PASS_STATUS, (String) map.get("pass_status"));
		accountManager.setUserValue(PrefKey.USER_HEAD_URL, (String) map.get("img_url"));
	}

	static void submitVcode(DallanexPhoneRegActivity activity) {
		// The code is trimmed; an empty one shows a toast and sends nothing.
		String vcode = activity.vcodeInput.getText().toString().trim();
		if (vcode.equals("")) {
			ToastUtil.show(activity, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId("-1");
			userInfo.setMobile(activity.getIntent().getStringExtra("mobile_number"));
			AccountManager2.getInstance().matchVerifyCode(activity, userInfo,
					vcode, activity.matchVcodeType, activity.requestCallback);
		}
	}

	static void startCountdown(DallanexPhoneRegActivity activity) {
		// The button is disabled before the thread starts, so further taps do nothing while it
		// stays disabled.
		activity.getCodeButton.setEnabled(false);
		activity.isResumed = true;
		new CountdownThread(activity).start();
	}

	static void register(DallanexPhoneRegActivity activity) {
		// Built from the mobile_number, pwd and nickname extras plus the typed code, with email
		// empty and sex "0". The code goes both inside userInfo and as its own argument.
		UserInfo userInfo = new UserInfo();
		userInfo.setId("-1");
		userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
		userInfo.setMobile(activity.getIntent().getStringExtra("mobile_number"));
		userInfo.setEmail("");
		userInfo.setUserPsw(activity.getIntent().getStringExtra("pwd"));
		userInfo.setName(activity.getIntent().getStringExtra("nickname"));
		userInfo.setVcode(activity.vcodeInput.getText().toString().trim());
		userInfo.setSex("0");
		AccountManager2.getInstance().loginOrRegister(activity, userInfo, "",
				userInfo.getVcode(), activity.registerType,
				activity.requestCallback);
	}

	static void notifyLoginSuccess(DallanexPhoneRegActivity activity) {
		// fromSource comes from the "from" extra, the key that DallanexLoginActivity.openRegister
		// sets; no transition animation is set here.
		Intent intent = new Intent("login_success");
		intent.putExtra("entry_from", activity.fromSource);
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_phone_reg_layout);
		DallanexActivityManager.getInstance().push(this);

		// A "findpwd" type hides the hint text further down.
		regType = getIntent().getStringExtra("type");
		fromSource = getIntent().getStringExtra("from");

		TextView titleText = (TextView) findViewById(R.id.pagetitle);
		titleText.setText(R.string.dallanex_phone_reg);

		String mobileNumber = getIntent().getStringExtra("mobile_number");
		hintText = (TextView) findViewById(R.id.txt_phone_reg_index);
		hintText.setText(R.string.dallanex_phone_reg_back_content1);
		hintText.append("\n");
		hintText.append(getString(R.string.dallanex_phone_reg_back_content));
		// Html.fromHtml wraps the number in a font tag, so it shows in #FF7C32 between the plain
		// strings.
		hintText.append(Html.fromHtml(new StringBuffer("<font color=#FF7C32>")
		.append(mobileNumber).append("</font>").toString()));
		hintText.append(getString(R.string.dallanex_phone_reg_back_content3));
		hintText.append("\n");
		hintText.append(getString(R.string.dallanex_phone_reg_back_content2));

		vcodeInput = (EditText) findViewById(R.id.et_phone_reg_vcode);
		clearVcodeButton = (ImageView) findViewById(R.id.imgbtn_clear_vcode);
		clearVcodeButton.setOnClickListener(clickListener);
		KeyboardUtil.bindClearButton(vcodeInput, clearVcodeButton);
		vcodeInput.addTextChangedListener(vcodeWatcher);
		hintText = (TextView) findViewById(R.id.txt_phone_reg_index);
		if (regType != null && regType.equals("findpwd")) {
			hintText.setVisibility(View.GONE);
		}
		backLayout = (LinearLayout) findViewById(R.id.common_back_arrow);
		backLayout = (LinearLayout) findViewById(R.id.common_back_arrow);
		backLayout.setOnClickListener(clickListener);

		submitButton = (Button) findViewById(R.id.btn_phone_reg_submit);
		submitButton.setOnClickListener(clickListener);
		getCodeButton = (Button) findViewById(R.id.btn_get_vcode);
		getCodeButton.setOnClickListener(clickListener);

		// Called last, after the views and requestCallback are ready, so a code is requested as
		// soon as the screen opens.
		requestVcode();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up: it returns to registration, and the event still reaches the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToRegister();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The flag is set before super.onResume runs.
		isResumed = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_USER_REGISTER;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String buildContent(ContentBuilder cb) {
		return null;
	}
}
