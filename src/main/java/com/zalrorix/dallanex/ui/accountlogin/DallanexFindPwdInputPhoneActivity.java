/*
 * Phone-number step of password recovery, entered with a nickname extra. The phone input has a
 * watcher and a clear button, and the back, clear, next and email-link views share one click
 * listener. submitMobileNum sends mobileNum and nickname through AccountManager2.findPassword with
 * accountCallback. goFindByEmail switches to the email page and marks that it came from here. The
 * back key returns to the land-selection page or the login page, according to the is_from_sel_land
 * extra, and reuses the incoming intent.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class DallanexFindPwdInputPhoneActivity extends YXBGeneralActivity {
	/** 控件. */
	private View titleBar;
	private TextView titleView;
	LinearLayout backLayout;
	EditText phoneEdit;
	ImageView clearView;
	Button nextButton;
	TextView emailLink;
	
	/**
	 * Filled from the nickname extra in onCreate, and null when the caller put none. Passed as
	 * findPassword's second argument.
	 */
	String nickname;
	/**
	 * Read by submitMobileNum as findPassword's first argument.
	 */
	String mobileNum;
	
	/** [手机号]输入框输入监听器. */
	private TextWatcher phoneWatcher = new FindPwdInputPhoneWatcher(this);
	/** 点击事件监听. */
	private View.OnClickListener clickListener = new FindPwdInputPhoneClickListener(this);	
	
	/**
	 * 
	 * 回调.
	 */
	UserInfoCallback accountCallback = new FindPwdInputPhoneResultCallback(this);		
	
	/**
	 * 提交手机号.
	 */
	static void submitMobileNum(final DallanexFindPwdInputPhoneActivity activity) {
		// Same "1","1" arguments as submitNickname, but with the mobile number filled in and tag
		// "tag_find_mobile_num".
		AccountManager2.getInstance().findPassword(activity, activity.mobileNum, activity.nickname, "1", "1", "tag_find_mobile_num", activity.accountCallback);
	}
	
	/**
	 * 跳转到通过邮箱找回密码.
	 */
	static void goFindByEmail(final DallanexFindPwdInputPhoneActivity activity) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexFindPwdByEmailActivity.class);
		// addFlags keeps the flags already on the reused intent and adds CLEAR_TOP, where the back
		// paths use setFlags.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The flag stays on this intent for any page that reuses it; the check-code page reads the
		// same key in its goBack.
		intent.putExtra("is_from_find_pwd_input_number", true);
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
		
		setContentView(R.layout.dallanex_forget_pwd_inputphone_activity);	
		DallanexActivityManager.getInstance().push(this);
		
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname"); 

		titleBar = findViewById(R.id.title_rel);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.title_back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.forget_login_passwd));
		
		backLayout.setOnClickListener(clickListener);
		// [手机号]输入框
		phoneEdit = (EditText) findViewById(R.id.phone_num_input_edit);
		phoneEdit.setHint("请输入您的手机号");
		// TYPE_CLASS_PHONE brings up the phone keypad on the shared input.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.addTextChangedListener(phoneWatcher);
		
		// [手机号]输入框 清除按钮
		clearView = (ImageView) findViewById(R.id.phone_num_input_clear);
		KeyboardUtil.bindClearButton(phoneEdit, clearView);
		
		// 下一步  按钮
		nextButton = (Button) findViewById(R.id.next_button);
		
		// 通过邮箱找回密码
		emailLink  = (TextView) findViewById(R.id.find_pwd_by_email_link);	
		
		clearView.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		// The email link shares the listener with the other views.
		emailLink.setOnClickListener(clickListener);
	}
 

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This class has no goBack method; the key's route is written out here.
			Intent intent = getIntent();
			// A false or absent is_from_sel_land picks the login page.
			if (intent.getBooleanExtra("is_from_sel_land", false)) {
				intent.setClass(this, DallanexSelectLandActivity.class);
			} else {
				intent.setClass(this, DallanexLoginActivity.class);
			}
			
			// setFlags after setClass leaves CLEAR_TOP as the only flag, dropping any flag the
			// reused intent carried.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
		}
		return super.onKeyUp(keyCode, event);
	}	
	

}
