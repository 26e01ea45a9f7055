/*
 * Lets the user set a new login password after code verification. onCreate wires the password
 * field, clear icon, show-password checkbox and submit button to helper listeners that hold this
 * activity. submitPassword hashes the entry and sends it to AccountManager2 with the token and
 * account id from the launching intent, and the result goes to loginCallback. The back key returns
 * to DallanexCheckCodeActivity after a fresh verification code is requested.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

public class DallanexSetPwdActivity extends YXBGeneralActivity {
	private View topBar;
	LinearLayout backButton;
	private TextView titleView;
	EditText pwdInput;
	ImageView clearButton;
	CheckBox showPwdCheck;
	Button nextButton;
	private TextWatcher pwdWatcher = new SetPwdTextWatcher(this);
	private OnClickListener clickListener = new SetPwdClickListener(this);
	UserInfoCallback loginCallback = new SetPwdCallback(this);

	/**
	 * A blank or whitespace-only entry shows only a toast and sends nothing. Otherwise the
	 * untrimmed password is hashed, so leading and trailing spaces are part of it.
	 */
	static void submitPassword(DallanexSetPwdActivity activity, String password) {
		if (password.trim().equals("")) {
			ToastUtil.show(activity, "请输入密码");
		} else {
			String encrypted;
			try {
				encrypted = EncryptFactory.md5(password);
			} catch (Exception e) {
				e.printStackTrace();
				// falls back to the unencrypted value
				encrypted = password;
			}
			// The old password is passed as empty. The token and account id come from the "token"
			// and "accound_id" extras and are null if the caller did not set them.
			AccountManager2.getInstance().changePassword(activity, "", encrypted,
					activity.getIntent().getStringExtra("token"),
					activity.getIntent().getStringExtra("accound_id"), "0", "", activity.loginCallback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_setpassword);
		DallanexActivityManager.getInstance().push(this);
		topBar = findViewById(R.id.ly_topbar);
		backButton = (LinearLayout) topBar.findViewById(R.id.ly_top_back);
		titleView = (TextView) topBar.findViewById(R.id.tv_top_title);
		titleView.setText(getString(R.string.dallanex_set_login_passwd));
		backButton.setOnClickListener(clickListener);

		/* 密码	 */
		pwdInput = (EditText) findViewById(R.id.et_password);
		showPwdCheck = (CheckBox) findViewById(R.id.cb_password_display);
		// The box is checked before its listener is attached, so the listener is not called for
		// this starting state.
		showPwdCheck.setChecked(true);
		showPwdCheck.setOnCheckedChangeListener(new SetPwdCheckedListener(this));
		clearButton = (ImageView) findViewById(R.id.iv_clear_password);
		clearButton.setOnClickListener(clickListener);
		KeyboardUtil.bindClearIcon(pwdInput, clearButton);
		pwdInput.addTextChangedListener(pwdWatcher);

		/* 完成按钮  */
		nextButton = (Button) findViewById(R.id.btn_set_pwd_ok);
		nextButton.setOnClickListener(clickListener);
		
		// These labels replace the title set earlier in onCreate, so the screen shows the
		// set-password text.
		titleView.setText(getString(R.string.dallanex_personal_center_setpwd));
		nextButton.setText(getString(R.string.dallanex_personal_center_setpwd));
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ACCOUNT_DETAIL;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key triggers the return, and the event is still passed to the superclass
		// afterwards.
		if(keyCode ==  KeyEvent.KEYCODE_BACK ){
			returnToCheckCode();
		}
		return super.onKeyUp(keyCode, event);
	}
	
    /**
     * Requests a new verification code for the number in the "mobile_num" extra, using id "-1" and
     * an empty extra argument. The navigation below does not depend on that request's result: the
     * same intent, extras included, reopens DallanexCheckCodeActivity with CLEAR_TOP, and this
     * screen finishes.
     */
    final void returnToCheckCode() {
    	UserInfo tempUserInfo = new UserInfo();
    	tempUserInfo.setId("-1");
    	tempUserInfo.setMobile(getIntent().getStringExtra("mobile_num"));
    	AccountManager2.getInstance().requestVerifyCode(this, tempUserInfo, "", new SetPwdNoopCallback(this));
    	
    	Intent intent = getIntent();
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.setClass(this, DallanexCheckCodeActivity.class);
    	startActivity(intent);
    	finish();
    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
