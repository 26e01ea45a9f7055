/*
 * Registration screen: it collects a mobile number, nickname and password, checks them locally
 * and, once every check passes, asks AccountManager2 whether the account is available, with the
 * reply going to registerCallback. onCreate builds the views, prefills mobile and nickname from
 * the launching intent and routes taps on back, register and the three clear icons to one shared
 * RegClickListener, which is handed this activity. The Back key and returnToLogin lead to the
 * login screen with the same intent, so its extras travel along.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public class DallanexRegActivity extends YXBGeneralActivity {	
	/**
	 * Replaced in onCreate by the "from" extra, which Intent.getStringExtra returns as null when
	 * absent, so this empty default does not survive a launch without it.
	 */
	String fromSource = "";

    private TextView titleView;
    
    /** 返回按钮 */
    private LinearLayout backLayout;
    
    /** 注册按钮 */
    private Button registerButton;
    
    /** 注册手机输入框*/
    EditText mobileInput;
    /** 显示清除图标 */
    ImageView mobileClear;
    /** 文本变化监听对象*/
    private TextWatcher mobileWatcher = new  RegNameClearWatcher(this);
    
    /** 注册昵称输入框*/
    EditText nicknameInput;
    /** 昵称清除按钮*/
    ImageView nicknameClear;
    /** 文本变化监听对象*/
    private TextWatcher nicknameWatcher = new RegMobileClearWatcher(this);
    
    /** 注册密码输入框*/
    EditText passwordInput;  
    /** 密码清除按钮*/
    ImageView passwordClear;
    /** 文本变化监听对象*/
    private TextWatcher passwordWatcher = new RegCodeClearWatcher(this);
    
    
    /** 密码是否可见选框*/
    private CheckBox showPasswordCheck;
    
    /**
     * A single instance is attached to the back layout, the register button and all three clear
     * icons.
     */
    private View.OnClickListener clickListener = new RegClickListener(this);
    
    /** 注册回调接口 */
    UserInfoCallback registerCallback = new RegCheckCallback(this);
    
    /**
     * Static and not final, so a change made anywhere is seen by every later instance of this
     * screen in the same process.
     */
    public static int countdownSeconds = 59;
    
	/**
	 * The layout is set first because every findViewById below depends on it, and the activity is
	 * registered with DallanexActivityManager before any view work.
	 */
	@Override    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.um_reg_view);
        DallanexActivityManager.getInstance().push(this);
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        
		titleView = (TextView)findViewById(R.id.header_title);
		titleView.setText(R.string.account_reg_title);
		
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(clickListener);
		
		mobileInput = (EditText)findViewById(R.id.reg_mobile_num_input);
		nicknameInput = (EditText)findViewById(R.id.reg_nick_input);
		passwordInput = (EditText)findViewById(R.id.reg_reg_pwd_input);
		
        Intent regIntent = getIntent();
        if (regIntent != null) {
            String mobileNum = regIntent.getStringExtra("mobile_number");
            String nickName = regIntent.getStringExtra("nickname");
            
            // Only a value accepted by StringUtil.isNotEmpty is shown; anything else puts an empty
            // string in the field.
            mobileInput.setText(StringUtil.isNotEmpty(mobileNum)? mobileNum: "");
            nicknameInput.setText(StringUtil.isNotEmpty(nickName)? nickName: "");
        }
		
		passwordClear = (ImageView)findViewById(R.id.reg_code_clear_img);
		mobileClear = (ImageView)findViewById(R.id.reg_mobile_clear_img);
		nicknameClear = (ImageView)findViewById(R.id.reg_name_clear_img);
		
		KeyboardUtil.bindClearButton(mobileInput, mobileClear);
		KeyboardUtil.bindClearButton(nicknameInput, nicknameClear);
		KeyboardUtil.bindClearButton(passwordInput, passwordClear);
		
		mobileInput.addTextChangedListener(mobileWatcher);
		nicknameInput.addTextChangedListener(nicknameWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		
		showPasswordCheck = (CheckBox)findViewById(R.id.reg_pwd_view_check);	
		// The box is unchecked before its listener is attached, so this initial setChecked call
		// does not reach PasswordVisibilityListener.
		showPasswordCheck.setChecked(false); // 默认是不选过, 密码隐藏
		showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		
		registerButton = (Button)findViewById(R.id.reg_reg_btn);
		registerButton.setOnClickListener(clickListener);
		
		passwordClear.setOnClickListener(clickListener);
		mobileClear.setOnClickListener(clickListener);
		nicknameClear.setOnClickListener(clickListener);	
	}

	/**
	 * 校验输入内容, 通过后提交注册请求
	 */
	static void submitRegistration(DallanexRegActivity activity) {
		// Checks run in a fixed order and stop at the first failure with one toast: empty mobile,
		// mobile under 11 characters, empty nickname, empty password, password under 6 characters,
		// then no network. Values are trimmed first, so " 123456 " counts as 6 characters. For
		// example mobile "1234567" (7 characters) fails the second check and nothing after it is
		// examined. Only nickname and mobile go into checkAccountAvailable; two empty strings fill
		// its other arguments.
		String mobile = activity.mobileInput.getText().toString().trim();
		String nickname = activity.nicknameInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (mobile.equals("")) {
			ToastUtil.show(activity, "请输入手机号码!");
		} else if (mobile.length() < 11) {
			ToastUtil.show(activity, "请输入正确的11位手机号码!");
		} else if (nickname.equals("")) {
			ToastUtil.show(activity, "请输入昵称!");
		} else if (password.equals("")) {
			ToastUtil.show(activity, "请输入密码!");
		} else if (password.length() < 6) {
			ToastUtil.show(activity, "密码长度过短, 请输入6-20位密码!");
		} else if (!new NetworkChecker().isNetworkAvailable(activity, false)) {
			ToastUtil.show(activity, "暂时没有有效网络，请开启网络");
		} else {
			AccountManager2.getInstance().checkAccountAvailable(activity, nickname, mobile, "", "", activity.registerCallback);
		}
	}

	/**
	 * 监听对Back键的操作，则返回到登录画面</br>
	 * {@inheritDoc}
	 * @see com.zalrorix.dallanex.YXBGeneralActivity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event){
		// On Back release the login screen is started and this activity finished, and the event is
		// still handed to super.onKeyUp.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			returnToLogin();
		} 
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 返回到登录画面
	 */
	final void returnToLogin(){
        // Reuses the intent that started this screen, so extras such as "from", "mobile_number"
        // and "nickname" reach the login screen; FLAG_ACTIVITY_CLEAR_TOP brings an existing login
        // instance forward and clears activities above it. overridePendingTransition follows
        // finish so the left-in/right-out animation applies to this switch.
        Intent intent = getIntent();
        intent.setClass(DallanexRegActivity.this, DallanexLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DallanexRegActivity.this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out); 
	}
	
    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getModuleName()
     */
    @Override
    public final String getModuleName() {
        // With getPageName, tags this screen with the same module/page pair from
        // DataCollectActionData that the other three screens in this package return.
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_ACCOUNT_DETAIL;
    }

    /**
     * Returns null, so this screen supplies no content string from the given ContentBuilder.
     */
    @Override
    public final String buildContent(ContentBuilder _contentBuilder) {
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-set on every resume, so AppState.currentActivity points back here whenever this
        // screen returns to the foreground.
        AppState.currentActivity = this;
    }
}
