package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zalrorix.framework.activity.ActivityStack;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码-输入手机号码
 * */
public class DallanexForgetPasswdInputNumActivity extends YXBGeneralActivity {

	
	/**
	 * 页面布局控件
	 * */
	private View headerView;
	private TextView titleView;
	LinearLayout backLayout;
	
	EditText mobileInput;
	ImageView clearButton;
	Button nextButton;

	/**
	 * 手机号码
	 * */
	String mobileNumber;
	
	/**
	 * 点击监听
	 * */
	private View.OnClickListener clickListener = new ForgetPasswdClickListener(this);
	
	/**
	 * 判断手机号码是否已存在回调
	 * */
	UserInfoCallback callback = new ExistMobileCallback(this);
	
	/**
	 * 跳转到登录方式选择界面
	 * */
	static void goToSelectLand(DallanexForgetPasswdInputNumActivity activity, String lastType, String mobileNum) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexSelectLandActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nickname", activity.getIntent().getStringExtra("nickname"));
		intent.putExtra("hasMobileNum", false);
		intent.putExtra("last_type", lastType);
		intent.putExtra("mobile_num", mobileNum);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.reg_enter, R.anim.reg_exit);
	}
	
	/**
	 * 跳转到输入验证码界面
	 * */
	static void goToCheckCode(DallanexForgetPasswdInputNumActivity activity, String mobileNum, String token, String accountId) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexCheckCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mobile_num", mobileNum);
		intent.putExtra("nickname", activity.getIntent().getStringExtra("nickname"));
		intent.putExtra("token", token);
		intent.putExtra("accound_id", accountId);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.reg_enter, R.anim.reg_exit);
	}
	
	/**
	 * 查询该账号是否已绑定手机号码
	 * */
	static void checkMobileExist(DallanexForgetPasswdInputNumActivity activity) {
		AccountManager.getInstance().findPassword(activity, "", activity.getIntent().getStringExtra("nickname"),
				"1", "0", "tag_exist_mobile_num", activity.callback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_forget_passwd_input_num);
		ActivityStack.getInstance().addActivity(this);
		
		headerView = findViewById(R.id.header_layout);
		backLayout = (LinearLayout)headerView.findViewById(R.id.back_layout);
		titleView = (TextView)headerView.findViewById(R.id.title_text);
		
		titleView.setText(getString(R.string.forget_password_title));
		
		backLayout.setOnClickListener(clickListener);
		
		mobileInput = (EditText)findViewById(R.id.mobile_number_input);
		clearButton = (ImageView)findViewById(R.id.input_clear_button);
		KeyboardUtil.bindClearButton(mobileInput, clearButton);
		
		nextButton = (Button)findViewById(R.id.next_step_button);
		
		clearButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 回到忘记密码界面
	 * */
	final void backToForgetPasswd() {
		
		Intent intent = getIntent();
		intent.setClass(DallanexForgetPasswdInputNumActivity.this, DallanexForgetPasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.reg_bey,R.anim.reg_finish);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			backToForgetPasswd();
		}
		return super.onKeyUp(keyCode, event);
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
	public final String buildContent(ContentBuilder ap) {
		return null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
}
