/*
 * Nickname page of password recovery and the hub for the next step. onCreate pre-fills the
 * nickname input from the nickname extra, then wires a watcher and a clear button. It registers
 * one click listener on the back, clear, next and email-link views. submitNickname sends the
 * nickname with an empty mobile number through AccountManager2.findPassword, and the result goes
 * to accountCallback. The helpers goCheckCode, goSelectLand and goFindByEmail move on by reusing
 * the incoming intent with new extras, while the back key always returns to the login page.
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
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import org.zalrorix.framework.util.StringUtil;

/**
 * First recovery step, where the user enters a nickname. It shares the inputphone layout with
 * DallanexFindPwdInputPhoneActivity.
 */
public class DallanexForgetPasswdActivity extends YXBGeneralActivity {
	/** 控件. */
	private View titleBar;
	private TextView titleView;
	LinearLayout backLayout;
	EditText nicknameEdit;
	ImageView clearView;
	Button nextButton;
	TextView emailLink;
	
	/**
	 * Put on the next pages' intents by goCheckCode and goSelectLand, and read by submitNickname.
	 */
	String nickname;
	
	/** [昵称]输入框输入监听器. */
	private TextWatcher nicknameWatcher = new ForgetPasswdWatcher(this);
	/** 点击事件监听. */
	private View.OnClickListener clickListener = new ForgetPasswdClickListener(this);	
	
	/**
	 * 
	 * 回调.
	 */
	UserInfoCallback accountCallback = new ForgetPasswdResultCallback(this);		
	
	/**
	 * 跳转到校验码页面.
	 */
	static void goCheckCode(final DallanexForgetPasswdActivity activity, final String mobileNum, final String token, final String accountId) {
		// The incoming intent is reused, so its existing extras travel on alongside the four added
		// here.
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexCheckCodeActivity.class);
		// setFlags leaves CLEAR_TOP as the only flag on the reused intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mobile_num", mobileNum);
		intent.putExtra("nickname", activity.nickname);
		intent.putExtra("token", token);
		// The key is spelled "accound_id", and a page reading it must use exactly this key.
		intent.putExtra("accound_id", accountId);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
	}
	
	/**
	 * 跳转到选择找回方式页面.
	 */
	static void goSelectLand(final DallanexForgetPasswdActivity activity, final boolean hasMobileNum, final String lastType, final String mobileNum) {
		// The three parameters are stored unchanged as extras next to the nickname.
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexSelectLandActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nickname", activity.nickname);
		intent.putExtra("hasMobileNum", hasMobileNum);
		intent.putExtra("last_type", lastType);
		intent.putExtra("mobile_num", mobileNum);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
	}
	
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
		
		// Same layout as the phone page; the hint and the nickname pre-fill are what make it a
		// nickname form.
		setContentView(R.layout.dallanex_forget_pwd_inputphone_activity);	
		DallanexActivityManager.getInstance().push(this);

		titleBar = findViewById(R.id.title_rel);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.title_back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.forget_login_passwd));
		
		backLayout.setOnClickListener(clickListener);
		// [昵称]输入框
		nicknameEdit = (EditText) findViewById(R.id.phone_num_input_edit);
		nicknameEdit.setHint("请输入您的昵称");
		Intent intent = getIntent();
		if (intent != null) {
			String nicknameValue = intent.getStringExtra("nickname");
			// An empty or missing extra leaves the input blank.
			if (StringUtil.isNotEmpty(nicknameValue)) {
				nicknameEdit.setText(nicknameValue);
			}
		}
		
		// The watcher is added after the pre-fill, so the setText above does not trigger it.
		nicknameEdit.addTextChangedListener(nicknameWatcher);
		
		// [昵称]输入框 清除按钮
		clearView = (ImageView) findViewById(R.id.phone_num_input_clear);
		KeyboardUtil.bindClearButton(nicknameEdit, clearView);
		
		// 下一步  按钮
		nextButton = (Button) findViewById(R.id.next_button);
		
		// 通过邮箱找回密码
		emailLink  = (TextView) findViewById(R.id.find_pwd_by_email_link);	
		
		clearView.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		emailLink.setOnClickListener(clickListener);
	}


	final void goBack() {
		Intent intent = getIntent();
		// Always the login page, whatever extras the reused intent carries.
		intent.setClass(this, DallanexLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		// The right_left/slide_right_out pair matches the email page's back animation.
		overridePendingTransition(R.anim.right_left, R.anim.slide_right_out);
	}
	
	/**
	 * 提交昵称.
	 */
	static void submitNickname(final DallanexForgetPasswdActivity activity) {
		// The mobile number is "" and the nickname is filled in, with tag "tag_exist_mobile_num";
		// the result arrives in accountCallback.
		AccountManager2.getInstance().findPassword(activity, "", activity.nickname, "1", "1", "tag_exist_mobile_num", activity.accountCallback);
	}
	
	/**
	 * 跳转到通过邮箱找回密码.
	 */
	static void goFindByEmail(final DallanexForgetPasswdActivity activity) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexFindPwdByEmailActivity.class);
		// addFlags keeps existing flags. No is_from_find_pwd_input_number extra is added, so the
		// email page's back comes here unless the reused intent already holds that flag as true.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// goBack has already called finish when super handles the key.
		return super.onKeyUp(keyCode, event);
	}	
	

}
