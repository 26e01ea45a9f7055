/*
 * Screen for entering a mobile number and SMS code, either to finish registration (user_register)
 * or to change the account's number (user_modify). onCreate reads the number, password and name
 * from the intent, wires the inputs, clear buttons and CountDownButton to one collector listener,
 * and lays out the register group or the modify group. requestVcode restarts the countdown and
 * asks AccountManager2 to send a code. submitMobile validates the inputs and then either matches
 * the code for registration or updates the user. Each request hands BindMobileResponseCallback to
 * AccountManager2, and the static helpers saveUserInfo, saveMobile and showLoginDialog serve that
 * reply path.
 */
package com.zalrorix.dallanex.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.custom.widget.CountDownButton;
import com.zalrorix.dallanex.custom.widget.CountDownListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * 手机绑定界面
 */
public class UserBindMobileActivity extends YXBGeneralActivity {
	String action = "user_register";
	private TextView registerHint = null;
	CountDownButton countDownButton = null;
	View getVcodeButton = null;
	ViewGroup modifyGroup = null;
	ViewGroup registerGroup = null;
	EditText mobileInput = null;
	EditText vcodeInput = null;
	String initialMobile = "";
	String userName = "";
	String password = "";
	private String hint = "";
	Button submitButton = null;
	private TextView titleText = null;
	private Button skipButton = null;
	Context context = null;
	View clearMobileButton = null;
	View clearVcodeButton = null;
	AlertDialog dialog = null;
	private BroadcastReceiver resultReceiver = null;
	/**
	 * Action names handed to AccountManager2 along with the requests.
	 */
	String vcodeAction = "get_vcode";
	String matchAction = "match_vcode";
	String registerAction = "register";
	String modifyAction = "modify_mobile";
	private CountDownListener countDownListener = new GetCodeCountdownListener(
			this);
	UserInfoCallback callback = new BindMobileResponseCallback(this);
	private DataCollectViewClickListener clickListener = new BindMobileCollector(
			this);

	/**
	 * 保存服务器返回的用户信息，密码加密后保存
	 */
	static void saveUserInfo(UserBindMobileActivity activity, HashMap map) {
		String mobile = (String) map.get("mobile");
		String email = (String) map.get("email");
		String flag = (String) map.get("flag");
		String nickname = (String) map.get("nickname");
		String sex = (String) map.get("sex");
		String id = (String) map.get("id");
		String imgUrl = (String) map.get("img_url");
		String token = (String) map.get("token");
		UserInfo userInfo = new UserInfo();
		userInfo.setId(id);
		userInfo.setName(nickname);
		userInfo.setMobile(mobile);
		userInfo.setEmail(email);
		userInfo.setEmailFlag(flag);
		// Sex is stored as the raw server value here, without mapping.
		userInfo.setSex(sex);
		userInfo.setHeadUrl(imgUrl);
		userInfo.setToken(token);
		userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
		// The password comes from the "psw_input" extra, not from the server reply, and is already
		// hashed as a login sends it.
		userInfo.setUserPsw(activity.password);
		AccountManager2.getInstance().storeAccount(userInfo);
	}

	/**
	 * 保存绑定的手机号码
	 */
	static void saveMobile(String mobile) {
		// Only the number is written; no other stored field changes.
		AccountManager2.getInstance().setUserValue(PrefKey.USER_MOBILE, mobile);
	}

	/**
	 * 弹出提示登录的对话框
	 */
	static void showLoginDialog(UserBindMobileActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(activity.context.getString(R.string.relogin_noti_text));
		builder.setPositiveButton("登录",
				new UserBindMobileLoginClickListener(activity));
		builder.setNegativeButton("取消",
				new BindMobileDismissListener(activity));
		activity.dialog = builder.create();
		activity.dialog.setCancelable(false);
		activity.dialog.show();
	}

	/**
	 * 校验手机号码和验证码并提交请求
	 */
	static void submitMobile(UserBindMobileActivity activity) {
		UserInfo userInfo = new UserInfo();
		String vcode = activity.vcodeInput.getText().toString().trim();
		String mobile = activity.mobileInput.getText().toString().trim();
		// 去掉+86前缀
		if (mobile.matches("^\\+861\\d{10}$")) {
			int indexOf = mobile.indexOf("+86");
			if (indexOf != -1) {
				indexOf += 3;
				mobile = mobile.substring(indexOf);
			}
		}
		// Checks run in order and stop at the first failure: an empty number, then an empty code,
		// then a code that is not exactly six characters, so "12345" shows the wrong-code message.
		if (StringUtil.isEmpty(mobile)) {
			Toast.makeText(activity.context, activity.getString(R.string.account_please_input_mobile),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(vcode)) {
			Toast.makeText(activity.context, activity.getString(R.string.account_please_input_vcode),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNotEmpty(vcode) && vcode.length() != 6) {
			Toast.makeText(activity.context, activity.getString(R.string.account_wrong_vcode),
					Toast.LENGTH_SHORT).show();
		} else {
			userInfo.setMobile(mobile);
			userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
			userInfo.setName(activity.userName);
			userInfo.setUserPsw(activity.password);
			userInfo.setVcode(vcode);
			// Modify updates the stored user id and passes the code, while register matches the
			// code with an id of "-1". Any other action sends nothing.
			if (activity.action.equals("user_modify")) {
				userInfo.setId(AccountManager2.getInstance().getUserValue(
						PrefKey.USER_ID));
				AccountManager2.getInstance().updateUserInfo(activity.context,
						userInfo, vcode, activity.modifyAction,
						activity.callback, true, true);
			} else if (activity.action.equals("user_register")) {
				userInfo.setId("-1");
				AccountManager2.getInstance().matchVerifyCode(
						activity.context, userInfo, vcode,
						activity.matchAction, activity.callback);
			}
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BIND_MOBILE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_bind_mobile);
		context = this;
		// 获取Intent以及相关数据
		if (getIntent() != null) {
			action = getIntent().getAction();
			if (StringUtil.isEmpty(action)) {
				action = "user_register";
			}
			// Missing extras leave these fields null.
			initialMobile = getIntent().getStringExtra("mobile_input");
			password = getIntent().getStringExtra("psw_input");
			userName = getIntent().getStringExtra("name_input");
		}

		View commonTitle = findViewById(R.id.common_title);
		submitButton = (Button) commonTitle
				.findViewById(R.id.af_common_title_back_button);
		// The title's back button is stored as submitButton and routed to the same collector
		// listener as the other controls.
		submitButton.setOnClickListener(clickListener);
		titleText = (TextView) commonTitle
				.findViewById(R.id.af_common_title_text);

		// 设置顶端标题，同时将选项按钮隐藏
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(
				R.string.sub_bind_mobile_hint_title));

		skipButton = (Button) commonTitle
				.findViewById(R.id.af_common_title_options_button);
		skipButton.setVisibility(View.GONE);

		registerHint = (TextView) findViewById(R.id.register_vcode_hint);
		modifyGroup = (ViewGroup) findViewById(R.id.modify_mobile_group);
		registerGroup = (ViewGroup) findViewById(R.id.register_mobile_group);
		mobileInput = (EditText) findViewById(R.id.register_mobile_number);
		vcodeInput = (EditText) findViewById(R.id.register_vcode_input);
		countDownButton = (CountDownButton) findViewById(R.id.get_vcode_countdown_button);
		getVcodeButton = findViewById(R.id.sub_bind_email_submit);
		clearMobileButton = findViewById(R.id.clear_mobile_button);
		clearVcodeButton = findViewById(R.id.clear_vcode_button);
		// 当输入框有文字时才显示清除按钮
		if (StringUtil.isNotEmpty(initialMobile)) {
			clearMobileButton.setVisibility(View.VISIBLE);
		} else {
			clearMobileButton.setVisibility(View.INVISIBLE);
		}
		vcodeInput.addTextChangedListener(new MobileClearWatcher(this));

		vcodeInput.setOnFocusChangeListener(new MobileCodeFocusListener(this));

		// 添加并初始化相应组件(如边框变色)
		mobileInput.setText(initialMobile);
		// The text is set before MobileTextWatcher is attached, so the pre-fill does not reach it.
		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		mobileInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		if (StringUtil.isNotEmpty(initialMobile)) {
			mobileInput.setSelection(initialMobile.length());
		}

		// 设置事件处理监听器
		submitButton.setOnClickListener(clickListener);
		countDownButton.setOnClickListener(clickListener);
		// The code button starts disabled in both modes.
		countDownButton.setEnabled(false);
		getVcodeButton.setOnClickListener(clickListener);

		// 注册时直接请求获取验证码
		if (action.equals("user_register")) {
			registerHint.setVisibility(View.VISIBLE);
			// The hint's $mobile placeholder is replaced by the number that was passed in.
			String temp = registerHint.getText().toString();
			temp = temp.replace("$mobile", initialMobile);
			registerHint.setText(temp);
			modifyGroup.setVisibility(View.GONE);
			registerGroup
					.setBackgroundResource(R.drawable.input_focus_bg_green);
			// A code is requested at once only when a number was passed in.
			if (StringUtil.isNotEmpty(initialMobile)) {
				requestVcode();
			}
		} else {
			countDownButton.setText(getString(R.string.sub_bind_mobile_vcode));
			// The countdown is resumed with the listener only when the remaining time differs from
			// 60000 ms; otherwise the button stays disabled with no countdown running.
			if (CountDownButton.getRemainingTime(this) == 60000L) {
				countDownButton.setEnabled(false);
			} else {
				countDownButton.setEnabled(false);
				countDownButton.startCountDown(countDownListener);
			}
			registerHint.setVisibility(View.GONE);
			modifyGroup.setVisibility(View.VISIBLE);
			modifyGroup.setBackgroundResource(R.drawable.input_focus_bg_green);
		}

		clearMobileButton.setOnClickListener(clickListener);
		clearVcodeButton.setOnClickListener(clickListener);

	}

	/**
	 * 请求服务器发送验证码
	 */
	final void requestVcode() {
		// Any running countdown is cancelled before a new one starts, and only then is the request
		// sent.
		countDownButton.cancelCountDown();
		countDownButton.startCountDown(countDownListener);
		AccountManager2 am = AccountManager2.getInstance();
		String userId = am.getUserValue(PrefKey.USER_ID);
		String token = am.getUserValue(PrefKey.KEY_USER_TOKEN);
		UserInfo userInfo = new UserInfo();
		// 设置手机号码
		userInfo.setMobile(mobileInput.getText().toString().trim());
		// Registration sends "-1" for both id and token, while modify sends the stored id and
		// token.
		if (action.equals("user_register")) {
			userInfo.setId("-1");
			userInfo.setToken("-1");
		} else {
			// 设置用户id
			userInfo.setId(userId);
			// 设置用户口令
			userInfo.setToken(token);
		}
		am.requestVerifyCode(context, userInfo, vcodeAction, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppState.currentActivity = this;
	}
}
