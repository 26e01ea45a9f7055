/*
 * Login-method picker built from the launching intent: the first option shows a phone or identity
 * icon chosen by "user_type" and is hidden when "hasMobileNum" is false, and the second shows the
 * third-party service that "last_type" names. startQuickLogin sends "arg" to
 * AccountManager2.findPassword with the reply going to authCallback, while the three third-party
 * start methods each create an OAuth manager wired to loginListener and loginCallback and kept in
 * a field for onActivityResult. saveUserInfo stores a returned profile, a loading dialog and a tip
 * dialog report progress, and Back returns to the login screen.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.SinaWeiboLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.util.Map;

public class DallanexSelectLoginTypeActivity extends YXBGeneralActivity {

    /** 标题栏 */
    private View rootView;

    /** 返回按钮 */
    LinearLayout backLayout;

    /** 标题 */
    private TextView titleView;

    /** 用户上次登陆方式 */
    int lastType;

    /** 登陆传递参数 */
    String arg;

    /** 用户登陆使用的账号 */
    private String account;

    /** 用户类型 */
    String userType;

    /** 是否有手机号 */
    private boolean hasMobileNum;

    /** 用户昵称 */
    String nickname;

    /** 第一个选项布局 */
    LinearLayout mobileLayout;

    /** 第一个选项的账号类型图标 */
    private ImageView loginTypeIcon;

    /** 上次登陆方式标题 */
    private TextView loginTypeLabel;

    /** 第一个选项的账号提示语 */
    private TextView loginTypeHint;

    /** 第二个选项图标 */
    private ImageView optionIcon;

    /** 第二个选项布局 */
    LinearLayout optionLayout;

    /** 第二个选项提示语 */
    private TextView optionHint;

    /**
     * Each stays null until its start method runs: startWeiboLogin fills identityTask,
     * startQqLogin fills accountTask and startSinaWeiboLogin fills mobileTask.
     */
    WeiboLoginManager identityTask = null;
    QqLoginManager accountTask = null;
    SinaWeiboLoginManager mobileTask = null;

    /** 等待框中显示的文字 */
    TextView loadingText;

    /** 等待框 */
    TitledDialog loadingDialog = null;

    /** 单击事件监听器 */
    private View.OnClickListener clickListener = new SelectLoginTypeClickListener(this);

    /** 第三方帐号登陆监听器 */
    AuthCallback loginListener = new SelectLoginTypeThirdPartyListener(this);

    /** 根据访问互联网返回结果进行处理的回调对象 */
    UserInfoCallback loginCallback = new SelectLoginTypeLoginCallback(this);

    /** 根据访问互联网返回结果进行处理的回调对象 */
    UserInfoCallback authCallback = new SelectLoginTypeCallback(this);

    /**
     * 保存登录返回的用户信息
     */
    static void saveUserInfo(Map map) {
        // Every value is cast to String, so each must be a String or null; another type throws
        // ClassCastException. The nickname is written only when non-empty, so an empty one keeps
        // the stored name; each other key is written as given, a missing one passing null. For
        // example {"nickname":"", "token":"t1"} leaves USER_NAME as it was and sets KEY_USER_TOKEN
        // to "t1".
        AccountManager2 accountManager = AccountManager2.getInstance();
        if (StringUtil.isNotEmpty((String) map.get("nickname"))) {
            accountManager.setUserValue(PrefKey.USER_NAME, (String) map.get("nickname"));
        }
        accountManager.setUserValue(PrefKey.USER_EMAIL, (String) map.get("email"));
        accountManager.setUserValue(PrefKey.USER_EMAIL_FLAG, (String) map.get("flag"));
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

    /**
     * findPassword gets arg followed by "", "0", "0", "" and authCallback, so its reply goes to
     * authCallback rather than the loginCallback used by the third-party paths; arg is null if the
     * "arg" extra was absent.
     */
    static void startQuickLogin(DallanexSelectLoginTypeActivity activity) {
        AccountManager2.getInstance().findPassword(activity, activity.arg, "", "0", "0", "", activity.authCallback);
    }

    /**
     * Both callbacks are attached before startLogin; a repeat call replaces accountTask, so only
     * the newest QqLoginManager receives forwarded activity results.
     */
    static void startQqLogin(DallanexSelectLoginTypeActivity activity) {
        activity.accountTask = new QqLoginManager(activity);
        activity.accountTask.setCallback(activity.loginListener);
        activity.accountTask.setLoginCallback(activity.loginCallback);
        activity.accountTask.startLogin();
    }

    /**
     * Same wiring as startQqLogin, with the WeiboLoginManager kept in identityTask.
     */
    static void startWeiboLogin(DallanexSelectLoginTypeActivity activity) {
        activity.identityTask = new WeiboLoginManager(activity);
        activity.identityTask.setCallback(activity.loginListener);
        activity.identityTask.setLoginCallback(activity.loginCallback);
        activity.identityTask.startLogin();
    }

    /**
     * Same wiring again, with the SinaWeiboLoginManager kept in mobileTask.
     */
    static void startSinaWeiboLogin(DallanexSelectLoginTypeActivity activity) {
        activity.mobileTask = new SinaWeiboLoginManager(activity);
        activity.mobileTask.setCallback(activity.loginListener);
        activity.mobileTask.setLoginCallback(activity.loginCallback);
        activity.mobileTask.startLogin();
    }

    /**
     * 显示等待框
     */
    static void showLoadingDialog(DallanexSelectLoginTypeActivity activity) {
        // The null check makes this do nothing before onCreate has built the dialog; any exception
        // from setting the text or showing it is logged through LogWriter and printed instead of
        // being thrown.
        try {
            if (activity.loadingDialog != null) {
                activity.loadingText.setText("正在登录中");
                activity.loadingDialog.show();
            }
        } catch (Exception e) {
            LogWriter.log(activity, Log.ERROR, "AccountLandActivity", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
    }

    /**
     * 关闭等待框
     */
    static void dismissLoadingDialog(DallanexSelectLoginTypeActivity activity) {
        // Dismisses only a dialog that is showing, so a call while hidden or before onCreate does
        // nothing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * 显示提示对话框
     */
    static void showTipDialog(DallanexSelectLoginTypeActivity activity) {
        // A new CustomDialog is built on every call from the dallanex_dialog_findpwd_success
        // layout; its OK button gets a listener holding both this activity and the dialog.
        CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_dialog_findpwd_success);
        ((TextView) dialog.findViewById(R.id.dallanex_dialog_findpwd_content)).setText(R.string.dallanex_dialog_emial_passwd_content);
        ((TextView) dialog.findViewById(R.id.dallanex_dialog_findpwd_okbtn)).setOnClickListener(new LoginTypeDialogClickListener(activity, dialog));
        // A touch outside also cancels the dialog, and that path does not go through the OK
        // button's listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Each manager that has been created gets the result, in the order mobileTask, accountTask,
     * identityTask; managers never started are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mobileTask != null) {
            mobileTask.onActivityResult(requestCode, resultCode, data);
        }
        if (accountTask != null) {
            accountTask.onActivityResult(requestCode, resultCode, data);
        }
        if (identityTask != null) {
            identityTask.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * All extras are read before the views are configured, since the icons, labels and
     * first-option visibility below depend on them; AppState.currentActivity is set once here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um_select_type_layout);

        DallanexActivityManager.getInstance().push(this);
        AppState.currentActivity = this;

        // 获取上级Activity传过来的数据
        Intent intent = getIntent();
        hasMobileNum = getIntent().getBooleanExtra("hasMobileNum", false);
        // Parsed only when non-empty; otherwise lastType keeps its default 0, which matches none
        // of the branches below, so the second option keeps its layout text. A non-numeric value
        // such as "qq" makes Integer.parseInt throw NumberFormatException.
        if (StringUtil.isNotEmpty(intent.getStringExtra("last_type"))) {
            lastType = Integer.parseInt(intent.getStringExtra("last_type"));
        }
        arg = intent.getStringExtra("arg");
        account = intent.getStringExtra("account");
        userType = intent.getStringExtra("user_type");
        nickname = intent.getStringExtra("nickname");

        // 标题栏
        rootView = findViewById(R.id.header);
        // The back button and title are looked up inside the header view rather than the whole
        // layout.
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
        titleView = (TextView) rootView.findViewById(R.id.header_title);
        titleView.setText(getString(R.string.select_login_type_title));
        backLayout.setOnClickListener(clickListener);

        // The dialog is built but not shown; its text view is found through the dialog and left
        // empty until showLoadingDialog fills it.
        loadingDialog = new TitledDialog(this);
        loadingText = (TextView) loadingDialog.findViewById(R.id.loading_title_tv);
        loadingText.setText("");

        loginTypeLabel = (TextView) findViewById(R.id.recent_title);
        mobileLayout = (LinearLayout) findViewById(R.id.first_option_layout);
        loginTypeIcon = (ImageView) findViewById(R.id.first_option_iv);
        loginTypeHint = (TextView) findViewById(R.id.first_option_hint);

        // equals is called on the extra directly, so "user_type" must be present. "1" or "3" gives
        // the phone icon and mobile hint, "2" the identity icon and identity_id hint; other values
        // keep the layout's defaults.
        if (userType.equals("1") || userType.equals("3")) {
            loginTypeIcon.setImageResource(R.drawable.dallanex_login_option_phone);
            loginTypeHint.setText(getString(R.string.mobile));
        }
        else if (userType.equals("2")) {
            loginTypeIcon.setImageResource(R.drawable.dallanex_login_option_identity);
            loginTypeHint.setText(getString(R.string.identity_id));
        }

        optionLayout = (LinearLayout) findViewById(R.id.second_option_layout);
        TextView secondLabelView = (TextView) findViewById(R.id.second_option_hint);
        // Without a mobile number the first option is removed and second_option_hint shows the
        // no_mobile string instead.
        if (hasMobileNum) { // 有手机号
            mobileLayout.setVisibility(View.VISIBLE);
        }
        else { // 没有手机号
            secondLabelView.setText(R.string.no_mobile);
            mobileLayout.setVisibility(View.GONE);
        }

        optionIcon = (ImageView) findViewById(R.id.second_option_iv);
        optionHint = (TextView) findViewById(R.id.second_option_title);

        // 1, 3 and 2 map to QQ account, Sina Weibo and Tencent Weibo; for example "last_type" "2"
        // parses to 2 and sets the recent-login title, the second icon and the second title to the
        // Tencent Weibo strings.
        if (lastType == 1) {
            loginTypeLabel.setText(getString(R.string.last_login_type, "QQ账号"));
            optionIcon.setImageResource(R.drawable.dallanex_login_option_qq);
            optionHint.setText(getString(R.string.second_login_type, "QQ账号"));
        }
        else if (lastType == 3) {
            loginTypeLabel.setText(getString(R.string.last_login_type, "新浪微博"));
            optionIcon.setImageResource(R.drawable.dallanex_login_option_sina);
            optionHint.setText(getString(R.string.second_login_type, "新浪微博"));
        }
        else if (lastType == 2) {
            loginTypeLabel.setText(getString(R.string.last_login_type, "腾讯微博"));
            optionIcon.setImageResource(R.drawable.dallanex_login_option_tencent);
            optionHint.setText(getString(R.string.second_login_type, "腾讯微博"));
        }
        // Both options share clickListener; a GONE first option receives no taps.
        mobileLayout.setOnClickListener(clickListener);
        optionLayout.setOnClickListener(clickListener);
    }

    /**
     * 返回到登陆界面, 从登陆方式选择界面传递数据
     */
    final void returnToLogin() {
        // Reuses the incoming intent, so extras such as "arg", "account" and "user_type" reach
        // DallanexLoginActivity; CLEAR_TOP clears activities above an existing login instance, and
        // the transition is set after finish.
        Intent intent = getIntent();
        intent.setClass(DallanexSelectLoginTypeActivity.this, DallanexLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DallanexSelectLoginTypeActivity.this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // 重写该方法后，监听以给定keyCode识别的键被按下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on key down, unlike the registration screen's key-up handling, so the login
        // screen opens as soon as Back is pressed; super.onKeyDown still receives the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getModuleName()
     */
    @Override
    public final String getModuleName() {
        // Same module/page pair as the registration, select-land and nickname screens.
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
     * Returns null, so this screen supplies no content string.
     */
    @Override
    public final String buildContent(ContentBuilder _contentBuilder) {
        return null;
    }
}
