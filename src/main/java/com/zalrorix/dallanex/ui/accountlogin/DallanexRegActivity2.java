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

import org.zalrorix.framework.activity.ActivityStack;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册 2 ，接收验证码
 * */
public class DallanexRegActivity2 extends YXBGeneralActivity {
	
	private LinearLayout backLayout;
	private TextView tipView;
	EditText codeInput;
	private Button nextButton;
	
	ImageView clearButton;
	/**
	 * 从哪个页面跳入
	 * */
	String fromEntry = "";
	
	/**
	 * 手机号码
	 * */
	String mobileNumber = "";
	
	/**
	 * 激活码
	 * */
	String checkCode = "";
	
	/**
	 * 密码和昵称
	 * */
	String password = "";
	String accountName = "";
	
	/**
	 * 文本框变动 监听
	 * */
	private TextWatcher textWatcher = new RegInputTextWatcher(this);
	/**
	 * 点击监听
	 * */
	private View.OnClickListener clickListener = new RegClickListener(this);
	/**
	 * 回调
	 * */
	UserInfoCallback checkCallback = new RegCheckCallback(this);
	UserInfoCallback registerCallback = new RegRegisterCallback(this);

	/**
	 * 保存返回的用户信息
	 * */
	static void saveUserInfo(Map map) {
		AccountManager2 accountManager = AccountManager2.getInstance();
		if (StringUtil.isNotEmpty((String) map.get("nickname"))) {
			accountManager.setUserValue(PrefKey.USER_NAME, (String) map.get("nickname"));
		}
		accountManager.setUserValue(PrefKey.USER_EMAIL, (String) map.get("email"));
		accountManager.setUserValue(PrefKey.USER_MOBILE, (String) map.get("mobile"));
		accountManager.setUserValue(PrefKey.USER_ID, (String) map.get("id"));
		accountManager.setUserValue(PrefKey.USER_SEX, (String) map.get("sex"));
		accountManager.setUserValue(PrefKey.KEY_USER_TOKEN, (String) map.get("token"));
		accountManager.setUserValue(PrefKey.USER_TYPE, (String) map.get("type"));
		accountManager.setUserValue(PrefKey.KEY_NICK_FLAG, (String) map.get("nick_flag"));
		accountManager.setUserValue(PrefKey.KEY_BIRTHDAY, (String) map.get("birth"));
		accountManager.setUserValue(PrefKey.KEY_CONSTELLATION, (String) map.get("constellation"));
		accountManager.setUserValue(PrefKey.KEY_PASS_STATUS, (String) map.get("pass_status"));
		accountManager.setUserValue(PrefKey.USER_HEAD_URL, (String) map.get("img_url"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_reg_activity_2);
		ActivityStack.getInstance().addActivity(this);
		//获取扩展参数
		fromEntry = getIntent().getStringExtra("from");
		mobileNumber = getIntent().getStringExtra("mobile_number");
		checkCode = getIntent().getStringExtra("checkcode");
		
		password = getIntent().getStringExtra("pwd");
		
		//初始控件
		((TextView)findViewById(R.id.title_text)).setText(R.string.reg_title);
		
		tipView = (TextView)findViewById(R.id.tip_text);
		tipView.setText(R.string.reg_succ_tip);
		tipView.append(getString(R.string.keytip));
		tipView.append("\n");
		tipView.append(getString(R.string.reg_send_code_tip));
		
		codeInput = (EditText)findViewById(R.id.input_email);
		
		clearButton = (ImageView)findViewById(R.id.clear_code_button);
		clearButton.setOnClickListener(clickListener);
		codeInput.addTextChangedListener(textWatcher);
		
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(clickListener);
		
		nextButton = (Button)findViewById(R.id.reg_next_button);
		nextButton.setOnClickListener(clickListener);
	}

	/**
	 * 从map中取出script标签，解析其src指定的脚本地址，并启动线程加载
	 * @param loadedBuffer {@link HashMap}<{@link String},{@link String}>，以"script"为键保存script标签文本
	 * **/
	protected final void loadScriptSrc(HashMap<String,String> loadedBuffer) {
		String scriptStr = loadedBuffer.get("script");
		String[] strings = scriptStr.split(" ");
		int st = strings[2].indexOf("src=");
		String url = strings[2].substring(st+5, strings[2].length()-1);
		new ScriptLoaderThread(this,url).start();
		
	}

	/**
	 * 回到注册1界面
	 * */
	final void backToRegActivity() {
		Intent intent = getIntent();
		intent.setClass(DallanexRegActivity2.this, DallanexRegActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.reg_bey,R.anim.reg_finish);
	}

	/**
	 * 提交注册信息
	 * */
	static void doRegister(DallanexRegActivity2 activity) {
		UserInfo userInfo = new UserInfo();
		userInfo.setId("-1");
		userInfo.setType("0");
		userInfo.setMobile(activity.mobileNumber);
		userInfo.setEmail("");
		userInfo.setUserPsw(activity.password);
		userInfo.setName(activity.accountName);
		userInfo.setVcode(activity.checkCode);
		userInfo.setSex("0");
		AccountManager2.getInstance().loginOrRegister(activity, userInfo, "", userInfo.getVcode(), "register", activity.registerCallback);
	}

	/**
	 * 广播登录成功并关闭当前界面
	 * */
	static void notifyLoginSuccess(DallanexRegActivity2 activity) {
		Intent intent = new Intent("login_success");
		intent.putExtra("entry_from", activity.fromEntry);
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			backToRegActivity();
		}
		
		return super.onKeyUp(keyCode, event);
	}
	

	@Override
	public final String getModuleName() {
	    return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String getPageName() {
	    return DataCollectActionData.PAGE_USER_REGISTER;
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
