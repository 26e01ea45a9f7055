/*
 * Drives the account login screen. onCreate clears any stored user info, then wires every button
 * and field to one shared click listener and several watchers. Password login goes through
 * doLogin, which checks the fields and passes an encrypted password to AccountManager2. QQ and the
 * two Weibo options each create an OAuth manager, and their results come back through
 * onActivityResult. The static helpers take the activity as an argument and use its
 * package-private fields, so listener and callback objects built with this can validate input,
 * store the returned user map, show progress and move on. Each helper that leaves the screen
 * finishes this activity and sets a slide animation.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.suggest.SuggestAdapter;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.SinaWeiboLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.fund.data.SdkSession;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.util.Map;

public class DallanexLoginActivity extends YXBGeneralActivity {
	private View headerView;
	private LinearLayout backLayout;
	private TextView titleText;
	/**
	 * Package-private, so code in this package that holds the activity can read these views, as
	 * doLogin does.
	 */
	AutoCompleteTextView accountInput;
	EditText passwordInput;
	ImageView clearAccountButton;
	ImageView clearPasswordButton;
	private CheckBox rememberCheckBox;
	private Button loginButton;
	private TextView thirdPartyLoginText;
	private TextView thirdPartyLoginView;
	private Button registerButton;
	private Button forgetPasswordButton;
	private Button otherLoginButton;

	String entryFrom;

	/**
	 * Hold the trimmed input from the last doLogin; openSelectLoginType later sends userName as
	 * the nickname extra.
	 */
	String userName;
	String password;
	/**
	 * A provider's manager stays set once its login starts, so onActivityResult keeps forwarding
	 * results to it.
	 */
	WeiboLoginManager weiboLoginTask = null;
	QqLoginManager qqLoginTask = null;
	SinaWeiboLoginManager sinaWeiboLoginTask = null;

	TextView loadingText;

	TitledDialog progressDialog = null;

	SuggestAdapter emailAdapter = null;

	/**
	 * Provider code of the current login. It stays 0 until a third-party login sets QQ to 1, Weibo
	 * to 2 or Sina Weibo to 3, and updateNickName sends it as a string.
	 */
	int loginType = 0;

	/**
	 * Shared singleton session; saveFundUser writes the user id and token into it.
	 */
	SdkSession fundDataManager = SdkSession.getInstance();

	/**
	 * Listeners and callbacks are each built once with this activity, so they can reach its fields
	 * and the static helpers below.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	UserInfoCallback loginCallback = new ActivityLoginCallback(this);
	UserInfoCallback bindCallback = new ActivityNickNameCallback(this);
	UserInfoCallback authCallback = new ActivityRegisterCallback(this);

	AuthCallback loginListener = new ShareLoginListener(this);

	UserInfoCallback userInfoCallback = new LoginResultCallback(this);

	/**
	 * The ten domains offered by addEmailSuggestions; each entry keeps its leading '@'.
	 */
	static final String[] emailSuffixes = { "@qq.com", "@126.com", "@163.com",
			"@sina.com", "@sina.cn", "@sohu.com", "@gmail.com", "@139.com",
			"@hotmail.com", "@yeah.com" };

	// 授权登陆回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three managers are tried in turn with the same arguments, and nothing here filters
		// by requestCode.
		if (sinaWeiboLoginTask != null) {
			sinaWeiboLoginTask.onActivityResult(requestCode, resultCode, data);
		}
		if (qqLoginTask != null) {
			qqLoginTask.onActivityResult(requestCode, resultCode, data);
		}
		if (weiboLoginTask != null) {
			weiboLoginTask.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_login_layout);
		// Registers this screen with DallanexActivityManager before any view setup.
		DallanexActivityManager.getInstance().push(this);

		entryFrom = getIntent().getStringExtra("entry_from");
		// Stored user info is cleared every time this screen opens, so account state starts empty
		// until a login succeeds.
		AccountManager2 accountManager = AccountManager2.getInstance();
		accountManager.clearUserInfo();

		headerView = findViewById(R.id.common_header);
		backLayout = (LinearLayout) headerView
				.findViewById(R.id.common_back_arrow);
		backLayout.setOnClickListener(clickListener);

		titleText = (TextView) headerView.findViewById(R.id.pagetitle);
		titleText.setText(R.string.loginbtn);

		// Created once and reused by showProgress and dismissProgress; its tips text stays empty
		// until showProgress fills it.
		progressDialog = new TitledDialog(this);
		loadingText = (TextView) progressDialog.findViewById(R.id.tips);
		loadingText.setText("");

		accountInput = (AutoCompleteTextView) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);

		clearAccountButton = (ImageView) findViewById(R.id.imgbtn_clear_account);
		clearPasswordButton = (ImageView) findViewById(R.id.imgbtn_clear_password);
		KeyboardUtil.bindClearButton(accountInput, clearAccountButton);
		KeyboardUtil.bindClearButton(passwordInput, clearPasswordButton);
		rememberCheckBox = (CheckBox) findViewById(R.id.checkbtn_showpwd);
		// Unchecked before the listener is attached, so setting the start state does not fire
		// LoginPasswordVisibilityListener.
		rememberCheckBox.setChecked(false);

		rememberCheckBox
				.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(
						this));

		loginButton = (Button) findViewById(R.id.btn_login);

		thirdPartyLoginText = (TextView) findViewById(R.id.txt_thirdparty);
		thirdPartyLoginView = (TextView) findViewById(R.id.txt_thirdparty_ico);

		registerButton = (Button) findViewById(R.id.btn_register);

		registerButton.setOnClickListener(clickListener);

		forgetPasswordButton = (Button) findViewById(R.id.btn_findpwd);
		forgetPasswordButton.setOnClickListener(clickListener);

		otherLoginButton = (Button) findViewById(R.id.btn_other_login);
		otherLoginButton.setOnClickListener(clickListener);

		clearPasswordButton.setOnClickListener(clickListener);
		clearAccountButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		thirdPartyLoginText.setOnClickListener(clickListener);
		thirdPartyLoginView.setOnClickListener(clickListener);
		findViewById(R.id.btnQQ).setOnClickListener(clickListener);
		findViewById(R.id.btnSina).setOnClickListener(clickListener);
		findViewById(R.id.btnTencent).setOnClickListener(clickListener);

		// Account typing goes to LoginAccountWatcher, and the suggestion adapter is attached right
		// after it.
		accountInput.addTextChangedListener(new LoginAccountWatcher(this));

		emailAdapter = new SuggestAdapter(this);
		accountInput.setAdapter(emailAdapter);

		passwordInput.addTextChangedListener(new LoginClearButtonWatcher(this));

		KeyboardUtil.setup(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs returnToCaller first; the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToCaller();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the shared static points at this screen while it is in front.
		AppState.currentActivity = this;
	}

	final void returnToCaller() {
		// Sent before the branching, so receivers get it whatever the entry path.
		Intent freshIntent = new Intent("fresh_webpage_action");
		sendBroadcast(freshIntent);
		// A null entryFrom sets result 1, and "data_sync" reopens the settings screen with
		// CLEAR_TOP; every path then finishes with a right slide.
		if (entryFrom == null) {
			this.setResult(1);
		} else if (entryFrom.equals("data_sync")) {
			Intent intent = new Intent(this, DallanexSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (entryFrom.equals("from_bbs")) {
		}
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// Suggests full e-mail addresses whose domain starts with what was typed after '@'
	static void addEmailSuggestions(DallanexLoginActivity activity, String input) {
		if (input.length() > 0) {
			for (int i = 0; i < emailSuffixes.length; i++) {
				if (input.contains("@")) {
					String domain = input.substring(input.indexOf("@") + 1,
							input.length());
					if (emailSuffixes[i].contains(domain)) {
						String address = input.substring(0, input.indexOf("@"))
								+ emailSuffixes[i];
						activity.emailAdapter.items.add(address);
					}
				}
			}
		}
	}

	static void saveFundUser(DallanexLoginActivity activity, String userId,
			String userToken) {
		// The user id is stored as the access token and the user token as the token secret.
		activity.fundDataManager.setAccessToken(userId);
		activity.fundDataManager.setAccessTokenSecret(userToken);
	}

	static void openSelectLoginType(DallanexLoginActivity activity,
			boolean hasMobileNum, String userType, String lastType, String arg) {
		// Reuses this activity's own intent, so its starting extras, such as entry_from, reach the
		// next screen along with the new ones.
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexSelectLoginTypeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("hasMobileNum", hasMobileNum);
		intent.putExtra("last_type", lastType);
		intent.putExtra("arg", arg);
		intent.putExtra("nickname", activity.userName);
		intent.putExtra("user_type", userType);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void saveUserInfo(Map map) {
		AccountManager2 accountManager = AccountManager2.getInstance();
		// The stored name is overwritten only by a non-empty nickname. Every other key is written
		// as given, and Map.get yields null for a missing key.
		if (StringUtil.isNotEmpty((String) map.get("nickname"))) {
			accountManager.setUserValue(PrefKey.USER_NAME, (String) map.get("nickname"));
		}
		accountManager.setUserValue(PrefKey.USER_EMAIL, (String) map.get("email"));
		accountManager.setUserValue(PrefKey.USER_EMAIL_FLAG, (String) map.get("flag"));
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
		accountManager.setUserValue(PrefKey.KEY_SHUMI_TOKEN, (String) map.get("shumi_token"));
		accountManager.setUserValue(PrefKey.KEY_SHUMI_TOKEN_SECRET, (String) map.get("shumi_token_secret"));
		accountManager.setUserValue(PrefKey.KEY_SHUMI_TOKEN_ID, (String) map.get("shumi_token_id"));
	}

	static void updateNickName(DallanexLoginActivity activity, String nickName) {
		// An empty nickname falls back to the stored temporary nickname; the server answer goes to
		// bindCallback.
		String name = StringUtil.isEmpty(nickName) ? AccountManager2
				.getInstance().getUserValue(PrefKey.KEY_TEMP_NICK_NAME) : nickName;
		AccountManager2.getInstance().requestSystemNick(activity, name,
				String.valueOf(activity.loginType), "", activity.bindCallback);
	}

	static void doLogin(DallanexLoginActivity activity) {
		// Checks run in order: empty user name, empty password, password shorter than 6
		// characters, no network. The first failure shows a toast and stops, so a 5-character
		// password never reaches the server.
		activity.userName = activity.accountInput.getText().toString().trim();
		activity.password = activity.passwordInput.getText().toString().trim();
		if (activity.userName.equals("")) {
			ToastUtil.show(activity, activity.getString(R.string.pleaseinputusername));
		} else if (activity.password.equals("")) {
			ToastUtil.show(activity, activity.getString(R.string.pleaseinputpwd));
		} else if (activity.password.length() < 6) {
			ToastUtil.show(activity, "\u8bf7\u8f93\u51656-20\u4f4d\u5bc6\u7801");
		} else if (!new NetworkChecker().isNetworkAvailable(activity, false)) {
			ToastUtil.show(activity,
					"\u6682\u65f6\u6ca1\u6709\u6709\u6548\u7f51\u7edc\uff0c\u8bf7\u5f00\u542f\u7f51\u7edc");
		} else {
			try {
				// Only the encrypted password is sent, and the answer arrives in loginCallback. An
				// exception from encryption or from the call is only printed, and the screen stays
				// open.
				AccountManager2.getInstance().login(activity, true, "",
						activity.userName,
						EncryptFactory.encrypt(activity.password), "",
						activity.loginCallback, null, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void openRegister(DallanexLoginActivity activity) {
		// Same intent reuse as above; the "from" extra carries entryFrom on to registration.
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexRegActivity.class);
		intent.putExtra("from", activity.entryFrom);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void openForgetPassword(DallanexLoginActivity activity) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexForgetPasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void loginWithQq(DallanexLoginActivity activity) {
		// loginType is set before startLogin so a later nickname request carries it. loginListener
		// receives the OAuth result and authCallback the account result; the two Weibo helpers
		// below follow the same order.
		activity.loginType = 1;
		activity.qqLoginTask = new QqLoginManager(activity);
		activity.qqLoginTask.setCallback(activity.loginListener);
		activity.qqLoginTask.setLoginCallback(activity.authCallback);
		activity.qqLoginTask.startLogin();
	}

	static void loginWithSinaWeibo(DallanexLoginActivity activity) {
		activity.loginType = 3;
		activity.sinaWeiboLoginTask = new SinaWeiboLoginManager(activity);
		activity.sinaWeiboLoginTask.setCallback(activity.loginListener);
		activity.sinaWeiboLoginTask.setLoginCallback(activity.authCallback);
		activity.sinaWeiboLoginTask.startLogin();
	}

	static void loginWithWeibo(DallanexLoginActivity activity) {
		activity.loginType = 2;
		activity.weiboLoginTask = new WeiboLoginManager(activity);
		activity.weiboLoginTask.setCallback(activity.loginListener);
		activity.weiboLoginTask.setLoginCallback(activity.authCallback);
		activity.weiboLoginTask.startLogin();
	}

	static void requestUserInfo(DallanexLoginActivity activity) {
		AccountManager2 accountManager = AccountManager2.getInstance();
		// Reads the id and token of the current account, so an account must already be stored;
		// results go to userInfoCallback.
		UserInfo userInfo = accountManager.getCurrentAccount();
		accountManager.syncFundRecord(activity, userInfo.getId(),
				userInfo.getToken(), "", "", "", activity.userInfoCallback, false);
	}

	static void openPersonalCenter(DallanexLoginActivity activity) {
		// Builds a fresh intent, so unlike the helpers above none of this activity's extras are
		// passed on; "from" marks where it came from.
		Intent intent = new Intent(activity, DallanexPersonalCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "loginactivity");
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
	}

	static void notifyLoginSuccess(DallanexLoginActivity activity) {
		// Passes the original entry_from so receivers know where the login started, then closes
		// with a right slide.
		Intent intent = new Intent("login_success");
		intent.putExtra("entry_from", activity.entryFrom);
		activity.sendBroadcast(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	static void showActivityDialog(DallanexLoginActivity activity) {
		// Runs only when the stored value under marketTimesKey is 0, which is also the default
		// when nothing is stored. NO_USER_ACTION keeps this launch from counting as the user
		// leaving the current activity.
		if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L) == 0L) {
			Intent intent = new Intent();
			intent.setClassName(activity.getPackageName(),
					ActivityDialog.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

	static void showProgress(DallanexLoginActivity activity) {
		// Fills the loading text, then shows the dialog; any exception is logged under the given
		// tag and printed, not rethrown.
		try {
			if (activity.progressDialog != null) {
				activity.loadingText.setText("\u6b63\u5728\u767b\u5f55\u4e2d");
				activity.progressDialog.show();
			}
		} catch (Exception e) {
			LogWriter.log(activity, Log.ERROR, "AccountLandActivity",
					StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
	}

	static void dismissProgress(DallanexLoginActivity activity) {
		// The isShowing check makes a second call, or a call before showProgress, do nothing.
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public final String getPageName() {
		// Page and module names tag this screen for data collection; buildContent adds no extra
		// content.
		return DataCollectActionData.PAGE_USER_LOGIN;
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
