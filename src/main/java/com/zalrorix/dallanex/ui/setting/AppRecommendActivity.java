/*
 * Shows a web page chosen by the intent's WEBURL extra from three config entries, whose ${...}
 * placeholders StringUtil.expandPlaceholders fills in. Two raw HTML resources are read into
 * templateHtml and shareTemplate during onCreate. Static helpers let the web view client,
 * listeners and receiver work on the activity's package fields. updatePageType classifies a loaded
 * url, reloadActivityPage reloads a configured page, parseShareJson fills the share fields from
 * JSON, and startLogin opens the login screen. A receiver for login_success and login_cancel lives
 * from onCreate to onDestroy, and the back key always closes the screen.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.LoginManager;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ShareDialogs;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRecommendActivity extends YXBGeneralActivity {
    /**
     * The last configured page url. Both updatePageType and reloadActivityPage overwrite it.
     */
    String activityUrl;
    String extraText;
    Bitmap icon;
    private LoginResultReceiver loginReceiver;
    String picUrl;
    /**
     * Holds 0, 1 or 2 as set by updatePageType, and starts at 0.
     */
    int pageType;
    String recommendCode;
    /**
     * Null until parseShareJson parses a JSON string; getChannelContent then reads the share texts
     * from it.
     */
    JSONObject recommendJson;
    Bitmap shareIcon;
    String shareText;
    String shareTemplate;
    String templateHtml;
    private TextView titleView;
    String weiboPicUrl;
    WebView webView;
    String weixinFriendTitle;
    String weixinTitle;

    /**
     * Each of the six channel names reads the JSON key of the same name. An unknown channel or a
     * null recommendJson gives "". A missing key throws JSONException, which is reported with the
     * channel and the full JSON, and "" is still returned.
     */
    private String getChannelContent(String channel) {
        String content = "";
        if (this.recommendJson != null) {
            try {
                if ("sms".equals(channel)) {
                    content = this.recommendJson.getString("sms");
                } else if ("weibo".equals(channel)) {
                    content = this.recommendJson.getString("weibo");
                } else if ("weixin".equals(channel)) {
                    content = this.recommendJson.getString("weixin");
                } else if ("weixinfriend".equals(channel)) {
                    content = this.recommendJson.getString("weixinfriend");
                } else if ("qzone".equals(channel)) {
                    content = this.recommendJson.getString("qzone");
                } else if ("qq".equals(channel)) {
                    content = this.recommendJson.getString("qq");
                }
            } catch (JSONException e) {
                StringBuffer sb = new StringBuffer("recommend new friends activity get json data error<br>");
                sb.append("type : ").append(channel).append("<br>");
                sb.append("json content : ").append(this.recommendJson.toString()).append("<br>");
                LogWriter.reportException(AppState.currentActivity, sb.toString(), e);
            }
        }
        return content;
    }

    /**
     * The activity is registered with LoginManager before the login screen starts. The entry_from
     * extra tells that screen which flow opened it.
     */
    static void startLogin(AppRecommendActivity activity) {
        LoginManager.getInstance().register(activity);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), DallanexLoginActivity.class.getName());
        intent.putExtra("entry_from", "app_recomm_prelogon_result");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    // Works out which kind of page the web view shows from its url
    static void updatePageType(AppRecommendActivity activity, String url) {
        // The checks run in order and the first match wins. A null url, or one matching none of
        // them, leaves pageType and activityUrl unchanged. Type 0 keeps the old activityUrl, while
        // types 1 and 2 replace it. For example, a url containing "account/search?" sets type 2
        // and rebuilds the search url with its ${account}, ${uuid}, ${channel}, ${token} and
        // ${version} placeholders expanded.
        AppConfig appConfig = new AppConfig(AppState.currentActivity);
        if (url != null) {
            if (url.contains("official/wap/activity")) {
                activity.pageType = 0;
            } else if (url.contains(AppState.currentActivity.getString(R.string.recommend_friends_url))) {
                activity.pageType = 1;
                String loginActiveUrl = appConfig.getConfig("Login_Active");
                activity.activityUrl = StringUtil.expandPlaceholders(AppState.currentActivity, loginActiveUrl, null, null, null, null);
            } else if (url.contains("account/search?")) {
                activity.pageType = 2;
                String searchUrl = AppState.currentActivity.getString(R.string.newurl_head)
                        + "/account/search?account=${account}&uuid=${uuid}&channel=${channel}&token=${token}&version=${version}";
                activity.activityUrl = StringUtil.expandPlaceholders(AppState.currentActivity, searchUrl, null, null, null, null);
            }
        }
    }

    static void reloadActivityPage(AppRecommendActivity activity, boolean loginActive) {
        AppConfig appConfig = new AppConfig(AppState.currentActivity);
        String url;
        // true picks the Login_Active entry and false the ACTIVITY_URL entry. The expanded url is
        // stored before loading, so later checks see the page that was requested.
        if (loginActive) {
            String configUrl = appConfig.getConfig("Login_Active");
            url = StringUtil.expandPlaceholders(AppState.currentActivity, configUrl, null, null, null, null);
        } else {
            String configUrl = appConfig.getConfig("ACTIVITY_URL");
            url = StringUtil.expandPlaceholders(AppState.currentActivity, configUrl, null, null, null, null);
        }
        activity.activityUrl = url;
        activity.webView.loadUrl(url);
    }

    static void parseShareJson(AppRecommendActivity activity, String json) {
        try {
            // recommendJson is assigned first. If a later key is missing, the object stays set,
            // the remaining fields keep their earlier values and the raw JSON is logged. Malformed
            // JSON leaves every field unchanged.
            activity.recommendJson = new JSONObject(json);
            activity.recommendCode = activity.recommendJson.getString("code");
            activity.picUrl = activity.recommendJson.getString("pic");
            activity.weiboPicUrl = activity.recommendJson.getString("weibopic");
            activity.weixinFriendTitle = activity.recommendJson.getString("weixinfriendtitle");
            activity.weixinTitle = activity.recommendJson.getString("weixintitle");
        } catch (Exception e) {
            LogWriter.logError(AppState.currentActivity, "AppRecommendActivity",
                    "recommend new friends activity parse json data error", json);
        }
    }

    /**
     * Reads the sharehtml raw resource in 100-byte chunks and decodes it as UTF-8. Any exception
     * leaves shareTemplate at its previous value, which is "" after construction.
     */
    private void loadShareTemplate() {
        InputStream input = getResources().openRawResource(R.raw.sharehtml);
        byte[] readBytes = new byte[100];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (true) {
                int readSize = input.read(readBytes);
                // read returns -1 at end of stream, and the <= 0 test also stops on a zero-length
                // read.
                if (readSize <= 0) {
                    break;
                }
                out.write(readBytes, 0, readSize);
            }
            input.close();
            this.shareTemplate = out.toString("utf-8");
        } catch (Exception e) {
        }
    }

    /**
     * Static bridge that lets helper classes reach the private getChannelContent.
     */
    static String readChannelContent(AppRecommendActivity activity, String channel) {
        return activity.getChannelContent(channel);
    }

    static void showShareDialog(AppRecommendActivity activity) {
        Context context = AppState.currentActivity;
        String[] items = {"aa", "bb"};
        // The dialog's selection goes to a ShareItemListener bound to this activity.
        ShareDialogs.createShareDialogWithOptions(context, new ShareItemListener(activity), false, true);
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String buildContent(ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_ABOUT;
    }

    /**
     * Null until onCreate finds the header progress bar.
     */
    ProgressBar progressBar = null;

    /**
     * Strings start as "" and objects as null, so helpers that read them before the page or JSON
     * has loaded see empty values.
     */
    public AppRecommendActivity() {
        this.shareIcon = null;
        this.activityUrl = "";
        this.pageType = 0;
        this.templateHtml = "";
        this.shareTemplate = "";
        this.loginReceiver = null;
        this.recommendJson = null;
        this.recommendCode = "";
        this.weixinFriendTitle = "";
        this.weixinTitle = "";
        this.picUrl = "";
        this.extraText = "";
        this.weiboPicUrl = "";
        this.shareText = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;
        AppState.AppContext = this;
        setContentView(R.layout.friends_share);
        // The same chunked UTF-8 read as loadShareTemplate, but for sharetemplate, stored in
        // templateHtml. A failure leaves it as "".
        InputStream input = getResources().openRawResource(R.raw.sharetemplate);
        byte[] readBytes = new byte[100];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (true) {
                int readSize = input.read(readBytes);
                if (readSize <= 0) {
                    break;
                }
                out.write(readBytes, 0, readSize);
            }
            input.close();
            this.templateHtml = out.toString("utf-8");
        } catch (Exception e) {
        }
        loadShareTemplate();
        ((Button) findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
        this.progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        this.titleView = (TextView) findViewById(R.id.headertitle);
        this.titleView.setVisibility(View.VISIBLE);
        this.webView = (WebView) findViewById(R.id.friendsharerweb);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setPluginsEnabled(true);
        this.webView.getSettings().setSupportMultipleWindows(false);
        // These settings block network images, and nothing in this class unblocks them.
        this.webView.getSettings().setBlockNetworkImage(true);
        this.webView.setWebViewClient(new RecommendWebViewClient(this));
        this.webView.setDownloadListener(new AppRecommendDownloadListener(this));
        this.webView.setWebChromeClient(new RecommendWebChromeClient(this));
        NetworkChecker networkChecker = new NetworkChecker();
        // Nothing loads when there is no connection. An unrecognised WEBURL value also leaves the
        // page blank and sets no title text.
        if (networkChecker.isNetworkAvailable(this, true)) {
            AppConfig appConfig = new AppConfig(this);
            // app_recommend loads ARAPP_URL, activity_share loads ACTIVITY_URL and
            // newfriend_activity loads Login_Active. The last two show the same title.
            if ("app_recommend".equals(getIntent().getStringExtra("WEBURL"))) {
                this.titleView.setText("\u5e94\u7528\u63a8\u8350");
                String url = StringUtil.expandPlaceholders(this, appConfig.getConfig("ARAPP_URL"), null, null, null, null);
                this.webView.loadUrl(url);
                LogWriter.printLog(Log.INFO, "dev", "yingL :" + url);
            } else if ("activity_share".equals(getIntent().getStringExtra("WEBURL"))) {
                this.titleView.setText("\u6709\u5956\u6d3b\u52a8");
                this.webView.loadUrl(StringUtil.expandPlaceholders(this, appConfig.getConfig("ACTIVITY_URL"), null, null, null, null));
            } else if ("newfriend_activity".equals(getIntent().getStringExtra("WEBURL"))) {
                this.titleView.setText("\u6709\u5956\u6d3b\u52a8");
                this.webView.loadUrl(StringUtil.expandPlaceholders(this, appConfig.getConfig("Login_Active"), null, null, null, null));
            }
        }
        this.webView.setVerticalScrollbarOverlay(true);
        // The cache is cleared right after loadUrl has been issued.
        this.webView.clearCache(true);
        // This registration must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that is not registered.
        this.loginReceiver = new LoginResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("login_cancel");
        registerReceiver(this.loginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.loginReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always closes the screen instead of stepping back through the web view's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both shared references are set again because another activity may have replaced them
        // while this one was paused.
        AppState.currentActivity = this;
        AppState.AppContext = this;
        MobclickAgent.onResume(getApplicationContext());
    }
}
