/*
 * Screen for entering an email, either to finish registration (action user_register) or to change
 * the account's email (user_modify). onCreate reads the nickname, mobile, password, code and
 * current mailbox from the intent, pre-fills the input and attaches a SuggestAdapter whose items
 * addSuggestions fills with completed addresses. One collector listener serves the hint area, the
 * submit button and the back button. submitEmail validates the text and sends a register or update
 * request whose reply goes to BindEmailResponseCallback. saveUserInfo, saveEmail and
 * showLoginDialog serve that reply path, either writing the account through AccountManager2 or
 * asking the user to log in again.
 */
package com.zalrorix.dallanex.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.suggest.SuggestAdapter;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * 该类为绑定邮箱Activity类，接收注册用户所传递的数据
 * 这些数据将被携带到服务器，请求注册
 */
public class UserBindEmailActivity extends YXBGeneralActivity {
	/** 邮箱后缀数组 */
	static final String[] EMAIL_SUFFIXES = { "@qq.com", "@126.com", "@163.com",
			"@sina.com", "@sina.cn", "@sohu.com", "@gmail.com", "@139.com",
			"@hotmail.com", "@yeah.com" };
	View mailInputArea = null;
	AutoCompleteTextView emailInput = null;
	Button submitButton = null;
	private TextView hintText = null;
	private TextView secondaryText = null;
	/** 智能邮箱适配器 */
	SuggestAdapter suggestAdapter = null;
	/** 输入邮箱监听器 */
	private TextWatcher emailWatcher = null;
	
	Button backButton = null;
	private TextView titleText = null;
	/** 昵称 */
	String nickname = "";
	/** 手机号码 */
	String mobile = "";
	/** 验证码 */
	String vcode = "";
	/** 用户传递过来的密码 */
	String password = "";
	Context context = null;
	/** 通用对话框 */
	AlertDialog dialog = null;
	/**
	 * Defaults to user_register, and onCreate falls back to it when the intent has no action;
	 * submitEmail and the title setup act only on user_register or user_modify.
	 */
	String action = "user_register";
	String mailbox = "";
	String registerAction = "register";
	/** 修改邮箱动作 */
	String modifyAction = "modify_email";
	/** 回调 */
	UserInfoCallback callback = new BindEmailResponseCallback(this);
	/** 数据收集监听器 */
	private DataCollectViewClickListener clickListener = new BindEmailCollector(
			this);

	/**
	 * 根据输入内容向适配器添加邮箱提示
	 */
	static void addSuggestions(UserBindEmailActivity activity, String s) {
		if (s.length() > 0) {
			for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
				if (s.contains("@")) {
					String domain = s.substring(s.indexOf("@") + 1, s.length());
					if (EMAIL_SUFFIXES[i].contains(domain)) {
						String email = s.substring(0, s.indexOf("@"))
								+ EMAIL_SUFFIXES[i];
						activity.suggestAdapter.items.add(email);
					}
				} else {
					String email = s + EMAIL_SUFFIXES[i];
					activity.suggestAdapter.items.add(email);
				}
			}
		}
	}

	/**
	 * 保存服务器返回的用户信息，密码加密后保存
	 */
	static void saveUserInfo(UserBindEmailActivity activity, HashMap map) {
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
		// The server value "1" maps to 女 and "0" maps to 男; any other value leaves sex unset.
		if (sex.equals("1")) {
			userInfo.setSex("女");
		} else if (sex.equals("0")) {
			userInfo.setSex("男");
		}
		userInfo.setHeadUrl(imgUrl);
		userInfo.setToken(token);
		userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
		// The "psw" extra already holds the password hashed as a login sends it.
		userInfo.setUserPsw(activity.password);
		AccountManager2.getInstance().storeAccount(userInfo);
	}

	/**
	 * 保存绑定的邮箱并标记为已绑定
	 */
	static void saveEmail(String email) {
		AccountManager2.getInstance().setUserValue(PrefKey.USER_EMAIL, email);
		// Marks the stored email as bound by writing "1" to its flag.
		AccountManager2.getInstance().setUserValue(PrefKey.USER_EMAIL_FLAG, "1");
	}

	/**
	 * 弹出提示登录的对话框
	 */
	static void showLoginDialog(UserBindEmailActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(activity.context.getString(R.string.relogin_noti_text));
		builder.setPositiveButton("登录", new BindEmailLoginClickListener(activity));
		builder.setNegativeButton("取消", new BindEmailDismissListener(activity));
		activity.dialog = builder.create();
		activity.dialog.setCancelable(false);
		activity.dialog.show();
	}

	/**
	 * 校验输入的邮箱并提交注册或修改请求
	 */
	static void submitEmail(UserBindEmailActivity activity) {
		UserInfo userInfo = new UserInfo();
		// Checks run in order and stop at the first match. An unchanged, non-empty mailbox needs
		// no request, so the screen just closes.
		if (StringUtil.isNotEmpty(activity.mailbox)
				&& activity.mailbox.equals(activity.emailInput.getText()
						.toString())) {
			activity.finish();
		} else if (StringUtil.isEmpty(activity.emailInput.getText().toString())) {
			Toast.makeText(activity.context, activity.getString(R.string.account_please_input_email),
					Toast.LENGTH_SHORT).show();
		} else if (!activity.emailInput.getText().toString()
				.matches("[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)+")) {
			Toast.makeText(activity.context, activity.getString(R.string.account_please_input_correct_email),
					Toast.LENGTH_SHORT).show();
		} else if (activity.action.equals("user_register")) {
			// Registration sends the data carried in from the earlier step plus the email to
			// loginOrRegister with registerAction. An action other than register or modify sends
			// nothing.
			userInfo.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
			userInfo.setName(activity.nickname);
			userInfo.setMobile(activity.mobile);
			userInfo.setUserPsw(activity.password);
			userInfo.setVcode(activity.vcode);
			userInfo.setEmail(activity.emailInput.getText().toString());
			AccountManager2.getInstance().loginOrRegister(activity.context, userInfo,
					"", activity.vcode, activity.registerAction,
					activity.callback);
		} else if (activity.action.equals("user_modify")) {
			// Modification sends only the stored user id and the new email.
			userInfo.setId(AccountManager2.getInstance().getUserValue(
					PrefKey.USER_ID));
			userInfo.setEmail(activity.emailInput.getText().toString());
			AccountManager2.getInstance().updateUserInfo(activity.context,
					userInfo, "", activity.modifyAction, activity.callback,
					true, true);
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
		return DataCollectActionData.PAGE_BIND_EMAIL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_bind_email);
		context = this;
		// 获取Intent以及相关数据
		if (getIntent() != null) {
			action = getIntent().getAction();
			if (StringUtil.isEmpty(action)) {
				action = "user_register";
			}
			// getStringExtra returns null for a missing extra, so an absent extra replaces the
			// empty default with null.
			mailbox = getIntent().getStringExtra("mailbox");
			nickname = getIntent().getStringExtra("nickname");
			mobile = getIntent().getStringExtra("mobile");
			password = getIntent().getStringExtra("psw");
			vcode = getIntent().getStringExtra("vcode");
		}

		ViewGroup group = (ViewGroup) findViewById(R.id.common_title);
		backButton = (Button) group
				.findViewById(R.id.af_common_title_back_button);
		// 去除选项按钮
		group.findViewById(R.id.af_common_title_options_button).setVisibility(
				View.GONE);
		titleText = (TextView) group.findViewById(R.id.af_common_title_text);
		titleText.setVisibility(View.VISIBLE);

		mailInputArea = findViewById(R.id.register_mail_hint);
		// 置顶
		mailInputArea.bringToFront();

		emailInput = (AutoCompleteTextView) findViewById(R.id.sub_email_input);
		submitButton = (Button) findViewById(R.id.sub_bind_email_submit);
		hintText = (TextView) findViewById(R.id.sub_email_hint);

		mailInputArea.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		secondaryText = (TextView) findViewById(R.id.sub_email_text_down);

		backButton.setOnClickListener(clickListener);
		suggestAdapter = new SuggestAdapter(this);
		emailWatcher = new BindEmailTextWatcher(this);
		emailInput.setAdapter(suggestAdapter);
		// A threshold of 1 lets the drop-down open after one typed character.
		emailInput.setThreshold(1);
		emailInput.setDropDownVerticalOffset(4);
		emailInput
				.setDropDownBackgroundResource(R.drawable.input_suggect_bg_gray);
		// Pre-fills the current email and puts the cursor at its end. This runs before
		// emailWatcher is attached, so the pre-fill itself does not reach BindEmailTextWatcher.
		if (StringUtil.isNotEmpty(mailbox)) {
			emailInput.setText(mailbox);
			emailInput.setSelection(mailbox.length());
		}
		emailInput.addTextChangedListener(emailWatcher);

		// 根据不同的action填充不同的title
		if (action.equals("user_register")) {
			titleText.setText(getString(R.string.sub_modify_email_title_text));
		} else if (action.equals("user_modify")) {
			titleText.setText(getString(R.string.sub_modify_email_title_text));
			// In modify mode the secondary text is hidden and the button shows the update label.
			secondaryText.setVisibility(View.GONE);
			submitButton.setText(getString(R.string.sub_update));
		}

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
