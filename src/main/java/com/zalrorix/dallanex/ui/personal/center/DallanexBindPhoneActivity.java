/*
 * Lets the user enter a mobile number, request a verification code from the server and submit that
 * code, in one of three modes taken from the launching intent's action: registration, changing the
 * bound number, or a setting-password flow. onCreate reads the extras and wires the views.
 * Depending on mode, it either sends a first code request or starts the CountDownButton timer.
 * requestVerifyCode and submitVerifyCode validate the number the same way before calling
 * AccountManager2, and both pass verifyCallback for the result. The static helpers save server
 * results or prompt for login, acting on the fields of the activity passed to them. Back goes
 * through handleBackPress, which asks for confirmation while a password is still being set.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.custom.widget.CountDownButton;
import com.zalrorix.dallanex.custom.widget.CountDownListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.util.PhoneNumberValidator;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

public class DallanexBindPhoneActivity extends YXBGeneralActivity{
	CustomDialog dialog;
	/**
	 * Request mode, replaced by the intent action unless that is empty. submitVerifyCode acts only
	 * on "user_modify", "user_register" and "user_setting_passwd"; for any other value it sends
	 * nothing.
	 */
	String mode = "user_register";
	CountDownButton countDownButton = null;
	View sendCodeView = null;
	EditText phoneEdit = null;
	EditText codeEdit = null;
	String mobileInput = "";
	String nameInput = "";
	/**
	 * Password carried in from the previous screen; submitVerifyCode sends it as given, while
	 * saveUserInfo encrypts it before storing.
	 */
	String passwordInput = "";
	private String userToken="";
	LinearLayout backLayout = null;
	private TextView titleView;
	Context context = null;
	View codeClearView = null;
	View phoneClearView = null;
	AlertDialog loginPromptDialog = null;
	private BroadcastReceiver receiver = null;
	/**
	 * True when launched with is_setting_pwd; it shows the step label and makes back ask for
	 * confirmation instead of closing.
	 */
	private boolean  settingPwd = false;
	private CountDownListener countDownListener = new BindPhoneCountdownListener(this);

	/**
	 * Data-collection identity of this page: the account module and the bind-mobile page;
	 * buildContent adds no extra content.
	 */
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
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_bind_phone_main);
		DallanexActivityManager.getInstance().push(this);
		context = this;
		if(getIntent() !=null)
		{
			// The intent action selects the mode; the extras carry values entered on the previous
			// screen, and is_setting_pwd defaults to false.
			mode = getIntent().getAction();
			if(StringUtil.isEmpty(mode))
			{
				mode = "user_register";
			}
			mobileInput = getIntent().getStringExtra("mobile_input");
			passwordInput = getIntent().getStringExtra("psw_input");
			nameInput = getIntent().getStringExtra("name_input");
			settingPwd = getIntent().getBooleanExtra("is_setting_pwd",false);
		}
		if(settingPwd)
		{
			((TextView)findViewById(R.id.stable_step)).setVisibility(View.VISIBLE);
		}

		
		
		View titleBar = findViewById(R.id.title);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.back_layout);
		backLayout.setOnClickListener(clickHandler);

		titleView =(TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getResources().getString(R.string.title_bind_phone));
		
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit =(EditText)findViewById(R.id.code);
		countDownButton = (CountDownButton)findViewById(R.id.code_button);
		sendCodeView =findViewById(R.id.code_view);
		codeClearView =findViewById(R.id.clear_phone_code);
		phoneClearView =findViewById(R.id.clear_phone_number);
		
		// Each clear button starts hidden unless its field already holds text from the layout;
		// this check runs before mobileInput is filled in.
		if(StringUtil.isNotEmpty(phoneEdit.getText().toString()))
		{
			phoneClearView.setVisibility(View.VISIBLE);
		}else
		{
			phoneClearView.setVisibility(View.INVISIBLE);
		}
		if(StringUtil.isNotEmpty(codeEdit.getText().toString()))
		{
			codeClearView.setVisibility(View.VISIBLE);
		}else
		{
			codeClearView.setVisibility(View.INVISIBLE);
		}
		// The code field's watcher is attached before any text is set, but the phone field's only
		// after setText, so prefilling mobileInput does not trigger BindPhoneInputWatcher.
		codeEdit.addTextChangedListener(new BindPhoneClearWatcher(this));
		phoneEdit.setText(mobileInput);
		phoneEdit.addTextChangedListener(new BindPhoneInputWatcher(this));
		// Puts the cursor after the prefilled number; skipped when none was passed.
		if(StringUtil.isNotEmpty(mobileInput))
		{
			phoneEdit.setSelection(mobileInput.length());
		}
		backLayout.setOnClickListener(clickHandler);
		countDownButton.setOnClickListener(clickHandler);
		countDownButton.setEnabled(false);
		countDownButton.setTextColor(getResources().getColor(R.color.title_bar_color));
		countDownButton.setBackgroundResource(R.drawable.ico_round_orange);
		sendCodeView.setOnClickListener(clickHandler);
		// In registration with a prefilled number, the first code request goes out as soon as the
		// screen opens, which also starts the countdown. Other modes show the fetch-code label
		// instead.
		if(mode.equals("user_register"))
		{ 
			if(StringUtil.isNotEmpty(mobileInput))
			{
				requestVerifyCode();
			}
		}else
		{
			countDownButton.setText(getString(R.string.fetch_code));
			// A remaining time of exactly 60000 leaves the timer unstarted; any other value starts
			// it with countDownListener. Both branches style the button identically and keep it
			// disabled.
			if(CountDownButton.getRemainingTime(this) == 60000L)
			{
				countDownButton.setEnabled(false);
				countDownButton.setTextColor(getResources().getColor(R.color.title_bar_color));
				countDownButton.setBackgroundResource(R.drawable.ico_round_orange);
			}else
			{
				countDownButton.setEnabled(false);
				countDownButton.setTextColor(getResources().getColor(R.color.title_bar_color));
				countDownButton.setBackgroundResource(R.drawable.ico_round_orange);
				countDownButton.startCountDown(countDownListener); 
			}
			
		}
		codeClearView.setOnClickListener(clickHandler);
		phoneClearView.setOnClickListener(clickHandler);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so handleBackPress can show the confirmation dialog instead of the
		// default close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 点击返回按钮
	 */
	final void  handleBackPress()
	{
		// While a password is being set, leaving needs confirmation. The dialog's cancel and sure
		// buttons both go to dialogClickListener, and tapping outside dismisses it.
		if(settingPwd)
		{
			dialog = new CustomDialog(context,R.layout.custom_toast_dialog);
			TextView messageView =(TextView) dialog.findViewById(R.id.messag);
			messageView.setText(R.string.prompt_not_settle_password);
			TextView cancelButton = (TextView)dialog.findViewById(R.id.cancel);
			TextView sureButton = (TextView)dialog.findViewById(R.id.sure);
			cancelButton.setOnClickListener(dialogClickListener);
			sureButton.setOnClickListener(dialogClickListener);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}else
		{
			finish();
		}
	}
	
	/**
	 * 请求验证码
	 */
	final void requestVerifyCode()
	{
		
		// Checks run in order and stop at the first failure: empty, fewer than 11 characters, then
		// PhoneNumberValidator. Only a number passing all three reaches the server.
		String phone = phoneEdit.getText().toString().trim();
		
		if(phone.equals(""))
		{
			ToastUtil.show(this,"请输入手机号码");
		}else if(phone.length() < 11)
		{
			ToastUtil.show(this,"请输入11位手机号码");
		}else if(!PhoneNumberValidator.isValid(phone))
		{
			ToastUtil.show(this,"请输入正确的手机号码");
		}
		else
		{
			// Cancelling first makes each accepted request restart the countdown from the
			// beginning.
			countDownButton.cancelCountDown();
			countDownButton.startCountDown(countDownListener); 
			AccountManager2 manager = AccountManager2.getInstance();
			String oldId = manager.getUserValue(PrefKey.USER_ID);
			String oldToken =manager.getUserValue(PrefKey.KEY_USER_TOKEN);

			UserInfo info = new UserInfo();
			info.setMobile(phone);
			// Registration has no account yet, so id and token are both "-1". The other modes send
			// the id and token stored in AccountManager2.
			if (mode.equals("user_register")) {
				info.setId("-1");
				info.setToken("-1");
			} else {// 为绑定及修改手机号而认证
				info.setId(oldId);
				info.setToken(oldToken);
			}
			// The result comes back through verifyCallback; "get_vcode" is passed as the tag
			// string.
			manager.requestVerifyCode(this, info, "get_vcode", verifyCallback);
		}
	}

	/**
	 * 保存服务端返回的用户信息，密码加密后保存
	 */
	static void saveUserInfo(DallanexBindPhoneActivity activity, HashMap map)
	{
		// Every value is cast to String, so the map must hold Strings or nulls under these keys,
		// or a ClassCastException is thrown.
		String mobile = (String) map.get("mobile");
		String email = (String) map.get("email");
		String flag = (String) map.get("flag");
		String nickname = (String) map.get("nickname");
		String sex = (String) map.get("sex");
		String id = (String) map.get("id");
		String imageUrl = (String) map.get("img_url");
		String token = (String) map.get("token");
		UserInfo info = new UserInfo();
		info.setId(id);
		info.setName(nickname);
		info.setMobile(mobile);
		info.setEmail(email);
		info.setEmailFlag(flag);
		info.setSex(sex);
		info.setHeadUrl(imageUrl);
		info.setToken(token);
		// Accounts stored here are always marked with the YXB_USER login type code.
		info.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
		String password = activity.passwordInput;
		// If encryption throws, the stack trace is logged and execution continues to storeAccount.
		try {
			password = EncryptFactory.encrypt(password);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "UserBindMobileActivity", StackTraces.stackTraceToString(e));
		}
		info.setUserPsw(password);
		AccountManager2.getInstance().storeAccount(info);
	}

	/**
	 * 保存手机号
	 */
	static void saveMobile(String mobile)
	{
		AccountManager2.getInstance().setUserValue(PrefKey.USER_MOBILE, mobile);
	}

	/**
	 * 提示登录
	 */
	static void showLoginPrompt(DallanexBindPhoneActivity activity)
	{
		// The dialog is kept in loginPromptDialog and made non-cancelable, so back presses and
		// outside taps do not dismiss it; the user must pick login or cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(activity.context.getString(R.string.bind_phone_login_prompt));
		builder.setPositiveButton("登录", new BindPhoneLoginClickListener(activity));
		builder.setNegativeButton("取消", new BindPhoneDismissListener(activity));
		activity.loginPromptDialog = builder.create();
		activity.loginPromptDialog.setCancelable(false);
		activity.loginPromptDialog.show();
	}

	/**
	 * 校验输入并提交验证码
	 */
	static void submitVerifyCode(DallanexBindPhoneActivity activity)
	{
		UserInfo info = new UserInfo();
		// Both fields are trimmed before any check.
		String code = activity.codeEdit.getText().toString().trim();
		String phone = activity.phoneEdit.getText().toString().trim();
		// 去掉 +86 前缀
		if (phone.matches("^\\+861\\d{10}$")) {
			int index = phone.indexOf("+86");
			if (index != -1) {
				index += 3;
				phone = phone.substring(index);
			}
		}
		// The phone checks come first, then the code checks: empty, then any length other than 6.
		// For example, a 4-digit code shows the length error and nothing is sent.
		if (StringUtil.isEmpty(phone)) {
			Toast.makeText(activity.context, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (phone.length() < 11) {
			Toast.makeText(activity.context, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberValidator.isValid(phone)) {
			Toast.makeText(activity.context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(code)) {
			Toast.makeText(activity.context, activity.getString(R.string.input_verify_code), Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNotEmpty(code) && code.length() != 6) {
			Toast.makeText(activity.context, activity.getString(R.string.verify_code_length_error), Toast.LENGTH_SHORT).show();
		} else {
			info.setMobile(phone);
			info.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
			info.setName(activity.nameInput);
			info.setUserPsw(activity.passwordInput);
			info.setVcode(code);
			// Modify and setting-password update the record of the stored user id, each with its
			// own tag string; registration matches the code against id "-1". All three report to
			// verifyCallback.
			if (activity.mode.equals("user_modify")) {
				info.setId(AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
				AccountManager2.getInstance().updateUserInfo(activity.context, info, code, "modify_mobile", activity.verifyCallback, true, true);
			} else if (activity.mode.equals("user_register")) {
				info.setId("-1");
				AccountManager2.getInstance().matchVerifyCode(activity.context, info, code, "match_vcode", activity.verifyCallback);
			} else if (activity.mode.equals("user_setting_passwd")) {
				info.setId(AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
				AccountManager2.getInstance().updateUserInfo(activity.context, info, code, "setting_pwd", activity.verifyCallback, true, true);
			}
		}
	}

	/**
	 * 获取验证码结果回调
	 * @see UserInfoCallback
	 */
	UserInfoCallback verifyCallback =new BindPhoneResultCallback(this);
	
	/**
	 *用户信息回调
	 */
	UserInfoCallback resultCallback =new BindPhoneUserInfoCallback(this);	
	

	/**
	 * Shared by the back layout, the send-code view, the countdown button and both clear views.
	 */
	private DataCollectViewClickListener clickHandler = new BindPhonePageCollector(this);
	
	private View.OnClickListener dialogClickListener = new BindPhoneDialogListener(this);
	
	@Override
	public void onResume() {

		super.onResume();
		// Records this screen in AppState.currentActivity each time it comes back to the
		// foreground.
		AppState.currentActivity = this;
	}
}
