/*
 * Login-method picker: an optional mobile option and a second option for the third-party service
 * named by the "last_type" extra. Taps go to SelectLandClickListener; the static start methods
 * each create one OAuth manager, wire it to loginListener and loginCallback and keep it in a field
 * so onActivityResult can forward results to it. saveUserInfo copies a returned profile map into
 * AccountManager2, and the loading dialog built in onCreate is shown and hidden through two static
 * helpers. Back leads to the forgot-password screen with the incoming intent.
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
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.SinaWeiboLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.util.Map;

public class DallanexSelectLandActivity extends YXBGeneralActivity {

    /** 标题 */
    private TextView titleView;

    /** 返回按钮 */
    LinearLayout backLayout;

    /** 是否有已登陆手机号 */
    private boolean hasMobileNum;

    /** 用户昵称 */
    String nickname;

    /** 用户最后登陆的方式, 1: QQ; 2:腾讯微博; 3:新浪微博 */
    String lastType;

    /** 用户手机号*/
    private String mobileNum;
    
    /** 第一个选项布局 */
    LinearLayout firstOptionLayout;

    /** 第二个选项布局 */
    LinearLayout secondOptionLayout;

    /**
     * Each stays null until its start method runs: startWeiboLogin fills qqLoginTask, startQqLogin
     * fills sinaLoginTask and startSinaWeiboLogin fills tencentLoginTask.
     */
    WeiboLoginManager qqLoginTask = null;
    QqLoginManager sinaLoginTask = null;
    SinaWeiboLoginManager tencentLoginTask = null;

    /** 等待框中显示的文字 */
    TextView loadingText;

    /** 等待框 */
    TitledDialog loadingDialog = null;

    /** 单击事件监听器 */
    private View.OnClickListener clickListener = new SelectLandClickListener(this);

    /** 第三方帐号登陆监听器 */
    AuthCallback loginListener = new SelectLandThirdPartyListener(this);

    /** 根据访问互联网返回结果进行处理的回调对象 */
    UserInfoCallback loginCallback = new SelectLandLoginCallback(this);

    /**
     * 保存登录返回的用户信息
     */
    static void saveUserInfo(Map map) {
        // Every value is cast to String, so each must be a String or null; another type throws
        // ClassCastException. The nickname is written only when non-empty, so a blank one keeps
        // the stored name, while every other key is written as given and a missing key passes
        // null. For example {"nickname":"", "id":"42"} leaves USER_NAME untouched, sets USER_ID to
        // "42" and passes null for USER_EMAIL.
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
     * Both callbacks are attached before startLogin; a repeat call replaces the earlier manager in
     * sinaLoginTask, so only the newest one receives forwarded activity results.
     */
    static void startQqLogin(DallanexSelectLandActivity activity) {
        activity.sinaLoginTask = new QqLoginManager(activity);
        activity.sinaLoginTask.setCallback(activity.loginListener);
        activity.sinaLoginTask.setLoginCallback(activity.loginCallback);
        activity.sinaLoginTask.startLogin();
    }

    /**
     * Same wiring as startQqLogin, with the WeiboLoginManager kept in qqLoginTask.
     */
    static void startWeiboLogin(DallanexSelectLandActivity activity) {
        activity.qqLoginTask = new WeiboLoginManager(activity);
        activity.qqLoginTask.setCallback(activity.loginListener);
        activity.qqLoginTask.setLoginCallback(activity.loginCallback);
        activity.qqLoginTask.startLogin();
    }

    /**
     * Same wiring again, with the SinaWeiboLoginManager kept in tencentLoginTask.
     */
    static void startSinaWeiboLogin(DallanexSelectLandActivity activity) {
        activity.tencentLoginTask = new SinaWeiboLoginManager(activity);
        activity.tencentLoginTask.setCallback(activity.loginListener);
        activity.tencentLoginTask.setLoginCallback(activity.loginCallback);
        activity.tencentLoginTask.startLogin();
    }

    /**
     * 显示等待框
     */
    static void showLoadingDialog(DallanexSelectLandActivity activity) {
        // The null check makes this do nothing before onCreate has built the dialog; any exception
        // from setting the text or showing the dialog is written through LogWriter under the tag
        // "AccountLandActivity" and printed instead of being thrown.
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
    static void dismissLoadingDialog(DallanexSelectLandActivity activity) {
        // Dismisses only a dialog that is showing, so a call while hidden or before onCreate does
        // nothing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Each manager that has been created gets the result, in the order tencentLoginTask,
     * sinaLoginTask, qqLoginTask; managers never started are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentLoginTask != null) {
            tencentLoginTask.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaLoginTask != null) {
            sinaLoginTask.onActivityResult(requestCode, resultCode, data);
        }
        if (qqLoginTask != null) {
            qqLoginTask.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The extras are read before any view is configured because the labels, icon and first-option
     * visibility below all depend on them; AppState.currentActivity is set once here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um_select_login_layout);

        DallanexActivityManager.getInstance().push(this);
        AppState.currentActivity = this;
        Intent intent = getIntent();
        // 获取上级Activity传过来的数据
        hasMobileNum = intent.getBooleanExtra("hasMobileNum", false);
        nickname = intent.getStringExtra("nickname");
        lastType = intent.getStringExtra("last_type");
        mobileNum = intent.getStringExtra("mobile_num");

        // 标题栏
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(getString(R.string.select_login_type_title));
        backLayout.setOnClickListener(clickListener);

        // The dialog is built but not shown; its text view is found through the dialog and left
        // empty until showLoadingDialog fills it.
        loadingDialog = new TitledDialog(this);
        loadingText = (TextView) loadingDialog.findViewById(R.id.loading_title_tv);
        loadingText.setText("");

        firstOptionLayout = (LinearLayout) findViewById(R.id.first_option_layout);
        secondOptionLayout = (LinearLayout) findViewById(R.id.second_option_layout);

        TextView loginLabelView = (TextView) findViewById(R.id.recent_title);
        TextView secondLabelView = (TextView) findViewById(R.id.second_option_title);
        ImageView secondIconView = (ImageView) findViewById(R.id.second_option_iv);

        // equals is called on the extra directly, so "last_type" must be present. "1", "2" and "3"
        // pick the QQ, Tencent Weibo and Sina Weibo strings and icon for both the recent-login
        // title and the second option; for example "3" gives both titles the Sina Weibo name and
        // the sina icon. Any other value leaves the layout's own text and icon.
        if (lastType.equals("1")) {
            loginLabelView.setText(getString(R.string.last_login_type, "QQ"));
            secondLabelView.setText(getString(R.string.second_login_type, "QQ"));
            secondIconView.setImageResource(R.drawable.dallanex_login_option_qq);
        }
        else if (lastType.equals("2")) {
            loginLabelView.setText(getString(R.string.last_login_type, "腾讯微博"));
            secondLabelView.setText(getString(R.string.second_login_type, "腾讯微博"));
            secondIconView.setImageResource(R.drawable.dallanex_login_option_tencent);
        }
        else if (lastType.equals("3")) {
            loginLabelView.setText(getString(R.string.last_login_type, "新浪微博"));
            secondLabelView.setText(getString(R.string.second_login_type, "新浪微博"));
            secondIconView.setImageResource(R.drawable.dallanex_login_option_sina);
        }

        // Without a mobile number the first option is removed from the layout and the recent_hint
        // text becomes the no_mobile string.
        if (hasMobileNum) { // 用户有手机号
            firstOptionLayout.setVisibility(View.VISIBLE);
        }
        else { // 用户没有手机号
            firstOptionLayout.setVisibility(View.GONE);
            TextView secondHintView = (TextView) findViewById(R.id.recent_hint);
            secondHintView.setText(R.string.no_mobile);
        }

        // Both options share clickListener; a GONE first option receives no taps.
        firstOptionLayout.setOnClickListener(clickListener);
        secondOptionLayout.setOnClickListener(clickListener);
    }

    /**
     * 打开忘记密码界面, 从登陆方式选择界面传递数据
     */
    final void openForgetPassword() {
        // Reuses the incoming intent, so every extra read in onCreate is passed to
        // DallanexForgetPasswdActivity; CLEAR_TOP removes activities above an existing instance of
        // it, and the transition is set after finish.
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(DallanexSelectLandActivity.this, DallanexForgetPasswdActivity.class);
        DallanexSelectLandActivity.this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // 重写该方法后，监听以给定keyCode识别的键被释放
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back release opens the forgot-password screen rather than login, then still hands the
        // event to super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openForgetPassword();
        }
        return super.onKeyUp(keyCode, event);
    }

    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getModuleName()
     */
    @Override
    public final String getModuleName() {
        // Same module/page pair as the registration, select-type and nickname screens.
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
