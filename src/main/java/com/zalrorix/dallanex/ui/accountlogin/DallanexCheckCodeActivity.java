/*
 * Verification-code step of password recovery. onCreate reads the mobile_num extra and shows it
 * with the middle digits masked. It then starts a CheckCodeCountdownThread with the resend button
 * disabled. The back, submit, resend and clear views all share one click listener instance.
 * submitCheckCode and requestCheckCode each wrap the mobile number in a UserInfo with id "-1" and
 * hand it to AccountManager2, with verifyCallback or sendCallback. The back key calls goBack,
 * which reuses the incoming intent so its extras travel back to the page picked by the
 * is_from_find_pwd_input_number extra.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

public class DallanexCheckCodeActivity extends YXBGeneralActivity {
	private View titleBar;
	private TextView titleView;
	LinearLayout backLayout;
	EditText codeEdit;
	Button submitButton;
	Button resendButton;
	ImageView clearView;
	String mobileNum;	
	
	/**
	 * Read by submitCheckCode, which calls equals on it, so it must be non-null before a submit.
	 */
	String verifyCode;
	
	/**
	 * Created at construction, before onCreate registers it on the four views.
	 */
	private View.OnClickListener clickListener = new CheckCodeClickListener(this);
	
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
		
		setContentView(R.layout.dallanex_forget_pwd_code_page);
		DallanexActivityManager.getInstance().push(this);
		
		titleBar = findViewById(R.id.title_rel);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.title_back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.forget_login_passwd));
		
		backLayout.setOnClickListener(clickListener);
		
		codeEdit = (EditText) findViewById(R.id.code_edit);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(clickListener);
		
		resendButton = (Button) findViewById(R.id.forget_pwd_resend_button);
		resendButton.setOnClickListener(clickListener);
		
		clearView = (ImageView) findViewById(R.id.credit_pay_input_clear);
		clearView.setOnClickListener(clickListener);
		
		Intent intent = getIntent();
		mobileNum = intent.getStringExtra("mobile_num");
		
		// 手机号中间四位以 xxxx 显示
		TextView sendNum = (TextView) findViewById(R.id.forget_pwd_send_to);
		// Masking keeps the first three characters and everything from index 7, so "13812345678"
		// becomes "138xxxx5678". A non-empty number shorter than 7 characters makes substring
		// throw. A null or empty number fills the format string with "".
		sendNum.setText(getString(R.string.replace_send_to_num,
			StringUtil.isNotEmpty(mobileNum) ? new StringBuffer().append(mobileNum.substring(0,3)).append("xxxx").
				append(mobileNum.substring(7)).toString() : ""));
		
		// Runs on each creation, so the resend button starts out disabled.
		startCountdown();
	}
	
	final void goBack() {
		Intent intent = getIntent();
		// setFlags replaces any flags on the reused intent with CLEAR_TOP alone, so a running
		// instance of the target page comes forward and the pages above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The reused intent keeps all its extras, including mobile_num, for the page it returns
		// to.
		if (intent.getBooleanExtra("is_from_find_pwd_input_number", false)) {
			
			intent.setClass(this, DallanexFindPwdInputPhoneActivity.class);
		} else {
			intent.setClass(this, DallanexForgetPasswdActivity.class);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// The back key still reaches super after goBack has already called finish.
		return super.onKeyUp(keyCode, event);
	} 
	
	/**
	 * 提交校验码.
	 */
	static void submitCheckCode(final DallanexCheckCodeActivity activity) {
		// An empty code only shows a toast, and no request is made.
		if (activity.verifyCode.equals("")) {
			ToastUtil.show(activity, "请输入校验码");
		} else {
			UserInfo info = new UserInfo();
			// Both requests send id "-1" with the mobile number and pass an empty string in the
			// same argument slot.
			info.setId("-1");
			info.setMobile(activity.mobileNum);
			AccountManager2.getInstance().matchVerifyCode(activity, info, activity.verifyCode, "", activity.verifyCallback);
		}
	}
	
	/**
	 * 重新发送校验码.
	 */
	static void requestCheckCode(final DallanexCheckCodeActivity activity) {
		UserInfo info = new UserInfo();
		info.setId("-1");
		info.setMobile(activity.mobileNum);
		AccountManager2.getInstance().requestVerifyCode(activity, info, "", activity.sendCallback);
	}
	
	/**
	 * 重新发送验证码回调.
	 */
	UserInfoCallback sendCallback = new CheckCodeCallback(this);	
	
	/**
	 * 验证验证码回调.
	 */
	UserInfoCallback verifyCallback = new CheckCodeResultCallback(this);
	
	/**
	 * 倒计时线程.
	 */
	final void startCountdown() {
		// Disabled before the thread starts; nothing in this class re-enables it.
		resendButton.setEnabled(false);
		Thread t = new CheckCodeCountdownThread(this);
		t.start();
	}
	
	/**
	 * Created with the activity at construction, like the two callbacks above, so all three exist
	 * before onCreate runs.
	 */
	Handler timerHandler = new CheckCodeCountdownHandler(this);
}
