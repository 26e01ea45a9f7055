/*
 * Phone-number page for binding an old account, entered with a nickname extra. The phone input has
 * a watcher and a clear button, and the back, clear and next views share one click listener.
 * submitMobileNum sends mobileNum and nickname through AccountManager2.findPassword with
 * accountCallback. goToCheckCode forwards to the check-code page, and showTipDialog opens a tip
 * dialog whose OK view gets a redirect listener. The back key calls goBack, which returns to the
 * login-type selection page.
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
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

public class DallanexInputPhoneNumActivity extends YXBGeneralActivity {
	/** 控件. */
	private View titleBar;
	private TextView titleView;
	LinearLayout backLayout;
	EditText phoneEdit;
	ImageView clearView;
	Button nextButton;
	
	/**
	 * Read from the nickname extra in onCreate. Sent by submitMobileNum and forwarded by
	 * goToCheckCode.
	 */
	String nickname;
	/**
	 * Read by both submitMobileNum and goToCheckCode, so the number sent is the same one forwarded
	 * as mobile_num.
	 */
	String mobileNum;
	
	/** [手机号]输入框输入监听器. */
	private TextWatcher phoneWatcher = new InputPhoneWatcher(this);
	/** 点击事件监听. */
	private View.OnClickListener clickListener = new InputPhoneClickListener(this);	
	
	/**
	 * 
	 * 回调.
	 */
	UserInfoCallback accountCallback = new InputPhoneResultCallback(this);		
	
	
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
		
		// No email link is looked up on this page, unlike the recovery pages.
		setContentView(R.layout.dallanex_inputphone_activity);	
		DallanexActivityManager.getInstance().push(this);
		
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname"); 

		titleBar = findViewById(R.id.title_rel);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.title_back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		// The title is bind_old_account, not the forget-password title the recovery pages set.
		titleView.setText(getString(R.string.bind_old_account));
		
		backLayout.setOnClickListener(clickListener);
		// [手机号]输入框
		phoneEdit = (EditText) findViewById(R.id.phone_num_input_edit);
		phoneEdit.setHint("请输入您的手机号");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.addTextChangedListener(phoneWatcher);
		
		// [手机号]输入框 清除按钮
		clearView = (ImageView) findViewById(R.id.phone_num_input_clear);
		KeyboardUtil.bindClearButton(phoneEdit, clearView);
		
		// 下一步  按钮
		nextButton = (Button) findViewById(R.id.next_button);

		clearView.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		
	}
	
 

	/**
	 * 返回上一个Activity.
	 */
	final void goBack() {
		Intent intent = getIntent();
		// Back always goes to DallanexSelectLoginTypeActivity, carrying the reused intent's extras
		// with it.
		intent.setClass(this, DallanexSelectLoginTypeActivity.class);
		// setFlags replaces any flags on the reused intent with CLEAR_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		// Uses left_right/slide_left_out, the same pair used when moving forward.
		overridePendingTransition(R.anim.left_right, R.anim.slide_left_out); 
	}
	
	/**
	 * 提交手机号.
	 */
	static void goToCheckCode(final DallanexInputPhoneNumActivity activity, final String token, final String accountId) {
		// Unlike DallanexForgetPasswdActivity.goCheckCode, the mobile number comes from this
		// activity's field rather than a parameter. token and accountId are stored as given.
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexCheckCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mobile_num", activity.mobileNum);
		intent.putExtra("nickname", activity.nickname);
		intent.putExtra("token", token);
		// Same "accound_id" key the nickname page uses for the check-code page.
		intent.putExtra("accound_id", accountId);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.left_right, R.anim.slide_left_out);
	}

	/**
	 * The third argument is "0" where the recovery pages pass "1", and the tag is empty.
	 */
	static void submitMobileNum(final DallanexInputPhoneNumActivity activity) {
		AccountManager2.getInstance().findPassword(activity, activity.mobileNum, activity.nickname, "0", "1", "", activity.accountCallback);
	}
	
	/**
	 * 显示提示对话框.
	 */
	static void showTipDialog(final DallanexInputPhoneNumActivity activity) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_tip_dialog);
		TextView view = (TextView) dialog.findViewById(R.id.dialog_ok);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(activity.getString(R.string.dialog_tip_message));
		view.setOnClickListener(new InputPhoneLoginRedirectListener(activity, dialog));
		// Tapping outside cancels without running the OK listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		
		// goBack has already finished the activity by the time super sees the key.
		return super.onKeyUp(keyCode, event);
	}
	
 
}
