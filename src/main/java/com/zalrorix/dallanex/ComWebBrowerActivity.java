/*
 * Hosts a WebView that opens the URL from the launching intent, with a title bar, a progress bar
 * and back, forward and refresh buttons. In community mode it also clears the local community
 * notices and reads a bundled loading page. onCreate reads the extras and sets up the WebView and
 * its helper listener classes, each of which is given this activity. It then either loads url at
 * once or, when a user id is stored without a token, first logs in again quietly through relogin
 * and loginCallback. redirectUrl is the page that reloadRedirectUrl opens afterwards, and
 * onActivityResult always calls it.
 */
package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public class ComWebBrowerActivity extends YXBGeneralActivity {

    TextView titleView = null;

    ProgressBar progressBar = null;

    WebView webView = null;

    ImageButton backButton = null;

    ImageButton forwardButton = null;

    private ImageButton refreshButton = null;

    private View topBar = null; // webview的topbar,包含title和关闭按钮

    String url = null; // 网页地址

    /** 是否为社区页面，需要校验登录状态 */
    boolean relogon = false;

    /** 请求网页地址的页面 */
    String comeFrom = null;

    /**
     * Holds the bundled bbsloading page decoded as UTF-8. It is filled only in community mode and
     * stays empty if reading fails.
     */
    String htmlContent = "";

    private String bbsLoginPath = "official/bbs/login";

    // 重定向url
    String redirectUrl = "";

    /**
     * Passed as the action argument to relogin from onCreate when a user id is stored but no
     * token.
     */
    private final String noTokenMarker = "no_token";

    private final String preLogonResultAction = "comweb_bbs_prelogon_result";

    /**
     * Registered at the end of onCreate for four actions and unregistered in onDestroy. The two
     * calls must stay paired, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BbsNotificationReceiver loginResultReceiver = null;

    Context context = null;

    /**
     * Read from the extra record_url in onCreate, and false when that extra is absent.
     */
    boolean recordUrl = false; // 是否要记录该url。false:否;true:是

    /** 清除登录状态并跳转到登录页面，登录后加载重定向地址 */
    static void startBbsLogin(ComWebBrowerActivity activity, String redirectUrl) {
        // Set before the login screen opens, because reloadRedirectUrl later loads whatever
        // redirectUrl holds.
        activity.redirectUrl = redirectUrl;
        // Logging out first means the user signs in afresh. FLAG_ACTIVITY_CLEAR_TOP finishes any
        // activities above an existing login screen instead of stacking a new one.
        AccountManager2.getInstance().logout(activity);
        Intent intent = new Intent(activity, DallanexLoginActivity.class);
        intent.putExtra("entry_from", "from_bbs");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** 记录申请签证链接的点击 */
    static void recordVisaApply(String url) {
        // Builds one click event tagged with this page and module and queues it in
        // ActionCollector. The content embeds the raw url string.
        DataCollectActionData data = new DataCollectActionData();
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setContent("applay visa url=" + url);
        data.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
        data.setPage(DataCollectActionData.PAGE_COM_WEBBROWER);
        data.setName(DataCollectActionData.NAME_ENTER);
        ActionCollector.getInstance().addData(data);
    }

    /** 保存网页返回的用户信息 */
    static void saveUserInfo(Map map) {
        // nickname is written only when non-empty, so a blank value never replaces the stored
        // name. Email, sex and token are passed through as found, even when the map lacks them.
        // Any map value that is not a String throws ClassCastException at its cast.
        AccountManager2 manager = AccountManager2.getInstance();
        if (StringUtil.isNotEmpty((String) map.get("nickname"))) {
            manager.setUserValue(PrefKey.USER_NAME, (String) map.get("nickname"));
        }
        manager.setUserValue(PrefKey.USER_EMAIL, (String) map.get("email"));
        manager.setUserValue(PrefKey.USER_SEX, (String) map.get("sex"));
        manager.setUserValue(PrefKey.KEY_USER_TOKEN, (String) map.get("token"));
    }

    /**
     * Logs in again quietly using the account type stored in AccountManager2, and first stores
     * redirectUrl for the page to reopen afterwards. Every login call reports through
     * loginCallback, and the method returns false on every path, so callers cannot learn the
     * outcome from the return value.
     */
    final boolean relogin(String redirectUrl, String action) {
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity", "relogin "
                + redirectUrl);
        this.redirectUrl = redirectUrl;
        String type = AccountManager2.getInstance().getUserValue(
                PrefKey.USER_TYPE);
        String id = AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity", "type="
                + type + ", userId=" + id);
        // Both the type and the user id must be stored. If either is empty, or the type matches no
        // branch, nothing is attempted.
        if (StringUtil.isNotEmpty(type) && StringUtil.isNotEmpty(id)) {
            if (type.equals(LoginType.YXB_USER.getValue())) {
                String name = AccountManager2.getInstance().getUserValue(
                        PrefKey.USER_NAME);
                // Falls back to the stored email, so an account with no stored name still sends a
                // login name.
                if (StringUtil.isEmpty(name)) {
                    name = AccountManager2.getInstance().getUserValue(
                            PrefKey.USER_EMAIL);
                }
                String pwd = AccountManager2.getInstance().getUserValue(
                        PrefKey.USER_PSW);
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "yinxinbao login start");
                // This password path is the only one that passes true as the second argument. The
                // third-party paths pass false with empty name and password strings plus a
                // UserInfo.
                AccountManager2.getInstance().login(this, true, "",
                        name, pwd, "", loginCallback, null, action);
            } else if (type.equals(LoginType.QQ.getValue())) {
                AccountManager2.getInstance().hasLoginType(LoginType.QQ);
                String token = AccountManager2.getInstance().getUserValue(
                        PrefKey.KEY_THIRD_USER_TOKEN);
                String loginType = LoginType.QQ.getValue();
                String thirdId = AccountManager2.getInstance().getUserValue(
                        PrefKey.QQ_ID);
                String gender = AccountManager2.getInstance().getUserValue(
                        PrefKey.USER_SEX);
                // QQ identity travels in this UserInfo: the stored third-party token, the QQ id
                // and the sex. The Sina and QQ-weibo branches below build it the same way from
                // their own id keys.
                UserInfo info = new UserInfo();
                info.setSex(gender);
                info.setThirdPartyToken(token);
                info.setType(loginType);
                info.setThirdPartyId(thirdId);
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "QQ login start");
                AccountManager2.getInstance().login(this, false, "",
                        "", "", "", loginCallback, info, action);
            } else if (type.equals(LoginType.SINA_BLOB.getValue())) {
            	
            	LogWriter.printLog(Log.INFO,"dbg","sinauser");
            	
                AccountManager2.getInstance().hasLoginType(LoginType.SINA_BLOB);
                String token = AccountManager2.getInstance().getUserValue(
                        PrefKey.KEY_THIRD_USER_TOKEN);
                String loginType = LoginType.SINA_BLOB.getValue();
                String thirdId = AccountManager2.getInstance().getUserValue(
                        PrefKey.SINA_ID);
                String gender = AccountManager2.getInstance().getUserValue(
                        PrefKey.USER_SEX);
                UserInfo info = new UserInfo();
                info.setThirdPartyToken(token);
                info.setType(loginType);
                info.setSex(gender);
                info.setThirdPartyId(thirdId);
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "sina blob login start");
                AccountManager2.getInstance().login(this, false, "",
                        "", "", "", loginCallback, info, action);
            } else if(type.equals(LoginType.QQ_BLOB.getValue())){//腾讯微博登录
            	LogWriter.printLog(Log.INFO,"dbg","qqblobuser");
                AccountManager2.getInstance().hasLoginType(LoginType.QQ_BLOB);
                String token = AccountManager2.getInstance().getUserValue(
                        PrefKey.KEY_THIRD_USER_TOKEN);
                String loginType = LoginType.QQ_BLOB.getValue();
                String thirdId = AccountManager2.getInstance().getUserValue(
                        PrefKey.QQWEIBO_ID);
                String gender = AccountManager2.getInstance().getUserValue(
                        PrefKey.USER_SEX);
                UserInfo info = new UserInfo();
                info.setThirdPartyToken(token);
                info.setType(loginType);
                info.setSex(gender);
                info.setThirdPartyId(thirdId);
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "qqweibo login start");
                AccountManager2.getInstance().login(this, false, "",
                        "", "", "", loginCallback, info, action);
            } else if (type.equals("0")) {
                // Type "0" gets no quiet login. The session is cleared and the login screen opens
                // for a result with request code 111, and onActivityResult then reloads
                // redirectUrl whatever comes back.
                AccountManager2.getInstance().logout(this);
                Intent intent = new Intent(this, DallanexLoginActivity.class);
                intent.putExtra("entry_from", "from_bbs_notification");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果存在就先销毁之上的所有acticity
                this.startActivityForResult(intent, 111);
            }
        }
        return false;
    }

    /** 加载网页 */
    final void loadUrlWhenNetReady() {
        // The network check gates everything. When it fails nothing is loaded and the progress bar
        // is left as it was. A null url is skipped the same way.
        if (new NetworkChecker().isNetworkAvailable(this, true)) {
            LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                    "net ready " + url);
            if (url != null) {
                // 加载webview
                webView.loadUrl(url);
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "loading url is " + url);
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }
    }

    /** 刷新网页 */
    final void reloadRedirectUrl() {
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                "reloadUrl  mRedirectUrl");
        // Loads redirectUrl as it stands. After the relogin("", noTokenMarker) call in onCreate,
        // it holds the empty string.
        webView.loadUrl(redirectUrl);
    }

    /** 网页后退 */
    static void webGoBack(ComWebBrowerActivity activity) {
        // After stepping back, the forward button is enabled again from the history. The back
        // button's own state is not updated here.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            activity.forwardButton.setEnabled(activity.webView.canGoForward());
        }
    }

    /** 网页前进 */
    static void webGoForward(ComWebBrowerActivity activity) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
        // Runs even when there was no forward history, so the back button is refreshed on every
        // forward press.
        activity.backButton.setEnabled(activity.webView.canGoBack());
    }

    /** 重新加载网页 */
    static void webReload(ComWebBrowerActivity activity) {
        activity.webView.reload();
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SHORTCUT_BANK;
    }

    @Override
    public final String buildContent(ContentBuilder cb) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_COM_WEBBROWER;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FNZ", "onActivityResult == ");
        // Reloads redirectUrl for any request and result code, including a cancelled login, and
        // super is not called.
        reloadRedirectUrl();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 设置当前当AppState.currentActivity为本类
        AppState.currentActivity = ComWebBrowerActivity.this;

        context = ComWebBrowerActivity.this;

        this.setContentView(R.layout.comweb_browser);
        // 添加该Activity到Activity栈
        DallanexActivityManager.getInstance().push(this);

        // relogon defaults to false, so a plain launch without that extra skips all of the
        // community handling below.
        if (getIntent() != null) {
            relogon = getIntent().getBooleanExtra("relogon", false);
            comeFrom = getIntent().getExtras().getString("come_from");
            recordUrl = getIntent().getExtras().getBoolean("record_url");
        }

        // 如果是从QQ空间进入
        if (StringUtil.isNotEmpty(comeFrom) && comeFrom.equals("QQ_SPACE")) {
            MobclickAgent.onEventBegin(getApplicationContext(), "usetime",
                    "小宝的QQ空间");
        }

        // 如果是社区页面
        if (relogon) {
            MobclickAgent
                    .onEventBegin(getApplicationContext(), "usetime", "宝粉社区");
            // 清除本地社区通知状态
            SharedPreferences.Editor editor = getSharedPreferences("app_cfg",
                    Context.MODE_PRIVATE).edit();
            // commit writes both flags at once, before the page starts loading.
            editor.putBoolean("show_bbs_new", false);
            editor.putBoolean("show_more_new", false);
            editor.commit();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels each notification recorded by DallanexReceiver by its code, then empties
            // that shared list so the same codes are not cancelled again.
            if (DallanexReceiver.psmsNotices != null) {
                for (ResultHolder rh : DallanexReceiver.psmsNotices) {
                    nm.cancel(rh.getCode());
                }
                DallanexReceiver.psmsNotices.clear();
            }
        }

        topBar = this.findViewById(R.id.topbar);

        Button button = (Button) topBar.findViewById(R.id.topbar_back);
        button.setOnClickListener(new WebBrowserFinishListener(this));
        button.setVisibility(View.VISIBLE);

        titleView = (TextView) topBar.findViewById(R.id.webtitle);
        titleView.setVisibility(View.VISIBLE);
        // valueOf("END") resolves to TruncateAt.END, so long page titles are cut at the end with
        // an ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        progressBar = (ProgressBar) topBar.findViewById(R.id.progressbar);

        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true); // 使用Plugin组件标记
        webView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        webView.getSettings().setSupportMultipleWindows(false); // 多窗口
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // Sets up an app cache of 8 MiB (1024 * 1024 * 8 bytes) in the app-private directory
        // returned by getDir("cache"). LOAD_DEFAULT lets HTTP cache headers decide when cached
        // copies are used.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Each helper listener is built with this activity, so it can reach the fields and static
        // helpers above.
        webView.setOnTouchListener(new WebTouchFocusListener(this));

        webView.setOnFocusChangeListener(new WebFocusChangeListener(this));

        // 设置WebViewClient,用于处理各种消息通知
        webView.setWebViewClient(new WebBrowserViewClient(this));

        webView.setDownloadListener(new WebDownloadListener(this));

        webView.setWebChromeClient(new WebBrowserChromeClient(this));

        // Reads the raw resource 100 bytes at a time until read returns 0 or -1, then decodes the
        // bytes as UTF-8. Any exception leaves htmlContent at its empty default.
        if (relogon) {// 对于本地资源的加载
            InputStream is = this.getResources().openRawResource(
                    R.raw.bbsloading);
            int readCount = 0;
            byte[] bytes = new byte[100];
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            try {
                while ((readCount = is.read(bytes)) > 0) {
                    builder.write(bytes, 0, readCount);
                }
                is.close();
                htmlContent = builder.toString("utf-8");
            } catch (Exception e) {
                // nothing to do
            }
        }

        backButton = (ImageButton) findViewById(R.id.web_action_back);
        backButton.setOnClickListener(new WebActionClickListener(this));

        forwardButton = (ImageButton) findViewById(R.id.web_action_next);
        forwardButton.setOnClickListener(new WebBrowserBackListener(this));

        refreshButton = (ImageButton) findViewById(R.id.web_action_refresh);
        refreshButton.setOnClickListener(new WebBrowserCloseListener(this));

        // 读取网页链接
        url = this.getIntent().getStringExtra("url_string");

        // In community mode, a stored USER_ID (held in userType) with no stored KEY_USER_TOKEN
        // (held in userId) starts relogin with an empty redirect instead of loading url. Every
        // other case loads the page directly.
        if (relogon) {
            String userType = AccountManager2.getInstance().getUserValue(
                    PrefKey.USER_ID);
            String userId = AccountManager2.getInstance().getUserValue(
                    PrefKey.KEY_USER_TOKEN);
            if (StringUtil.isNotEmpty(userType) && StringUtil.isEmpty(userId)) {
                relogin("", noTokenMarker);
            } else {
                loadUrlWhenNetReady();
            }
        } else {// 请求加载网页
            loadUrlWhenNetReady();
        }

        // Registered only after loading or relogin has started. A broadcast sent before this line
        // would not reach this receiver.
        loginResultReceiver = new BbsNotificationReceiver(this, (byte) 0);
        IntentFilter uiUpdateFilter = new IntentFilter();
        uiUpdateFilter.addAction("input_code_success");
        uiUpdateFilter.addAction("login_success");
        uiUpdateFilter.addAction("get_bbsmsg");
        uiUpdateFilter.addAction("login_cancel");
        registerReceiver(loginResultReceiver, uiUpdateFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginResultReceiver);
        if (StringUtil.isNotEmpty(comeFrom) && comeFrom.equals("QQ_SPACE")) {
            MobclickAgent.onEventEnd(getApplicationContext(), "usetime",
                    "小宝的QQ空间");
        }
        if (relogon) {
            MobclickAgent
                    .onEventEnd(getApplicationContext(), "usetime", "宝粉社区");
        }
        if (webView != null) {
            // clearCache(true) also deletes the cached files on disk, so pages cached by this
            // screen do not outlive it.
            webView.clearCache(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back always finishes the activity instead of stepping through the WebView history, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (comeFrom != null) {
                if (comeFrom.equals("psms_receiver")) {
                }
            }
            finish();
            return true;
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    public void onResume() {
        super.onResume();
        // Set again on every resume, because other screens overwrite the shared
        // AppState.currentActivity, and MessageActivity clears it in onPause.
        AppState.currentActivity = ComWebBrowerActivity.this;
        MobclickAgent.onResume(getApplicationContext());
    }

    /**
     * Field initializers run at construction, before onCreate, so the callback already exists for
     * every login call in relogin.
     */
    private UserInfoCallback loginCallback = new WebAccountCallback(this);
}
