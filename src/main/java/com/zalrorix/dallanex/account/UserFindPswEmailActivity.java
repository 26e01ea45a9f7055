/*
 * Screen that asks for an account email and requests a password reset for it. onCreate wires the
 * title back button, the next button and the clear button to FindPswEmailCollector. It also
 * attaches FindPswEmailClearWatcher and FindPswEmailTextWatcher to the input, which is backed by a
 * SuggestAdapter that addSuggestions fills with completed addresses. submitEmail trims and
 * validates the address and then calls AccountManager2.findPassword, whose reply goes to
 * FindPswEmailResponseCallback. showLoginDialog provides a re-login prompt that only its buttons
 * can close.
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

/**
 * 邮箱找回密码
 */
public class UserFindPswEmailActivity extends YXBGeneralActivity {
	/** 邮箱后缀 */
	static final String[] EMAIL_SUFFIXES = { "@qq.com", "@126.com", "@163.com",
			"@sina.com", "@sina.cn", "@sohu.com", "@gmail.com", "@139.com",
			"@hotmail.com", "@yeah.com" };
	Button backButton = null;
	Button nextButton = null;
	View clearButton = null;
	AutoCompleteTextView emailInput = null;
	SuggestAdapter suggestAdapter = null;
	/** 监听邮箱的输入 */
	private TextWatcher emailWatcher = null;
	Context context = null;
	/** 对话框 */
	AlertDialog dialog = null;
	/** 回调类 */
	UserInfoCallback callback = new FindPswEmailResponseCallback(this);
	private DataCollectViewClickListener clickListener = new FindPswEmailCollector(
			this);

	/**
	 * 根据输入内容向适配器添加邮箱提示
	 */
	static void addSuggestions(UserFindPswEmailActivity activity, String s) {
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
	 * 弹出提示登录的对话框
	 */
	static void showLoginDialog(UserFindPswEmailActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(activity.context.getString(R.string.relogin_noti_text));
		builder.setPositiveButton("登录",
				new FindPswEmailLoginClickListener(activity));
		builder.setNegativeButton("取消",
				new FindPswEmailDismissListener(activity));
		activity.dialog = builder.create();
		// Not cancelable, so only the two buttons close the dialog.
		activity.dialog.setCancelable(false);
		activity.dialog.show();
	}

	/**
	 * 校验输入的邮箱并请求找回密码
	 */
	static void submitEmail(UserFindPswEmailActivity activity) {
		// The text is trimmed first, so surrounding spaces neither fail the pattern nor reach the
		// request.
		String email = activity.emailInput.getText().toString().trim();
		if (StringUtil.isEmpty(email)) {
			Toast.makeText(activity.context, activity.getString(R.string.account_input_email),
					Toast.LENGTH_SHORT).show();
		} else if (!email
				.matches("[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)+")) {
			Toast.makeText(activity.context, activity.getString(R.string.account_please_input_correct_email),
					Toast.LENGTH_SHORT).show();
		} else {
			AccountManager2.getInstance().findPassword(activity.context, email,
					"", "0", "0", "", activity.callback);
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
		return DataCollectActionData.PAGE_FIND_PSW_EMAIL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_find_psw_by_email);
		context = this;
		// 获取子布局组件，并设置相关属性
		ViewGroup group = (ViewGroup) findViewById(R.id.common_title);
		backButton = (Button) group
				.findViewById(R.id.af_common_title_back_button);
		// 设置顶端标题
		TextView titleText = (TextView) group
				.findViewById(R.id.af_common_title_text);
		titleText.setText(getString(R.string.sub_find_psw_title_text));
		titleText.setVisibility(View.VISIBLE);
		// 去除选项按钮
		group.findViewById(R.id.af_common_title_options_button).setVisibility(
				View.GONE);

		nextButton = (Button) findViewById(R.id.sub_bind_email_submit);
		emailInput = (AutoCompleteTextView) findViewById(R.id.sub_email_input);
		clearButton = findViewById(R.id.clear_email_button);
		// 监听文本修改
		emailInput.addTextChangedListener(new FindPswEmailClearWatcher(this));

		// 事件处理监听器
		backButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);

		suggestAdapter = new SuggestAdapter(this);
		emailWatcher = new FindPswEmailTextWatcher(this);
		// 填充数据
		emailInput.setAdapter(suggestAdapter);
		// 至少输入1个字符才触发提示
		emailInput.setThreshold(1);
		// The drop-down is offset 5 pixels below the input.
		emailInput.setDropDownVerticalOffset(5);
		emailInput.addTextChangedListener(emailWatcher);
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
