/*
 * Email branch of password recovery. onCreate wires the email input to a text watcher and a clear
 * button, and hides the view with the email-link id. It registers one click listener on the back,
 * clear and next views. submitEmail sends the email field through AccountManager2.findPassword
 * with accountCallback. showTipDialog opens a tip dialog whose OK view gets a redirect listener
 * holding both the activity and the dialog. Back returns to the phone page or the nickname page,
 * reusing the incoming intent.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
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
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

public class DallanexFindPwdByEmailActivity extends YXBGeneralActivity {
	/** 控件. */
	private View titleBar;
	private TextView titleView;
	LinearLayout backLayout;
	EditText emailEdit;
	ImageView clearView;
	Button submitButton;
	
	private TextView tipView;
	
	/**
	 * Read by submitEmail as findPassword's first argument, the slot where the phone pages pass
	 * the mobile number.
	 */
	String email;
	
	/** [邮箱]输入框输入监听器. */
	private TextWatcher emailWatcher = new FindPwdByEmailWatcher(this);
	/** 点击事件监听. */
	private View.OnClickListener clickListener = new FindPwdByEmailClickListener(this);	
	
	/**
	 * 
	 * 回调.
	 */
	UserInfoCallback accountCallback = new FindPwdByEmailResultCallback(this);		
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}
	
	@Override
	public final String buildContent(final ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ACCOUNT_DETAIL;
	}	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dallanex_forget_pwd_findpwdbyemail_activity);	
		DallanexActivityManager.getInstance().push(this);

		titleBar = findViewById(R.id.title_rel);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.title_back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.forget_login_passwd));
		
		backLayout.setOnClickListener(clickListener);
		
		// 邮箱输入框
		emailEdit = (EditText) findViewById(R.id.phone_num_input_edit);
		// The input keeps the phone_num_input_edit id, so only the hint marks it as an email
		// field.
		emailEdit.setHint(getString(R.string.hint_input_mail));
		emailEdit.addTextChangedListener(emailWatcher);
		
		// 邮箱输入框 清除按钮
		clearView = (ImageView) findViewById(R.id.phone_num_input_clear);
		KeyboardUtil.bindClearButton(emailEdit, clearView);
		
		// 下一步  按钮
		submitButton = (Button) findViewById(R.id.next_button);
		
		tipView = (TextView) findViewById(R.id.find_pwd_by_email_link);
		// Hidden and, unlike on the phone and nickname pages, never given the click listener.
		tipView.setVisibility(View.GONE);
		
		clearView.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	final void goBack() {
		Intent intent = getIntent();
		// setFlags replaces any flags the reused intent carried, including a CLEAR_TOP added by
		// goFindByEmail, with CLEAR_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The origin flag set by DallanexFindPwdInputPhoneActivity.goFindByEmail sends back to the
		// phone page; otherwise back goes to the nickname page.
		if (getIntent().getBooleanExtra("is_from_find_pwd_input_number", false)) {
			intent.setClass(this, DallanexFindPwdInputPhoneActivity.class);
		} else {
			intent.setClass(this, DallanexForgetPasswdActivity.class);
		}
		startActivity(intent);
		finish();
		// Exit animation is right_left/slide_right_out, while the check-code page's back uses
		// left_right/slide_left_out.
		overridePendingTransition(R.anim.right_left, R.anim.slide_right_out);
	}
	
	/**
	 * 提交邮箱.
	 */
	static void submitEmail(final DallanexFindPwdByEmailActivity activity) {
		// Unlike the phone and nickname pages, the second argument is "" and the fourth is "0".
		// The tag string is passed as given.
		AccountManager2.getInstance().findPassword(activity, activity.email, "", "1", "0", "tag_find_passwd_email", activity.accountCallback);
	}
	
	/**
	 * 显示提示对话框.
	 */
	static void showTipDialog(final DallanexFindPwdByEmailActivity activity) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_tip_dialog);
		((TextView) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new FindPwdByEmailLoginRedirectListener(activity, dialog));
		// Tapping outside cancels the dialog without running the OK listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// goBack has already finished the activity when the key event reaches super.
		return super.onKeyUp(keyCode, event);
	}	
	
}
