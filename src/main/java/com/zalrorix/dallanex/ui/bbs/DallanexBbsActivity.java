package com.zalrorix.dallanex.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

public class DallanexBbsActivity extends YXBGeneralActivity {

    
    private final String noTokenPlaceholder = "no_token";

    TextView titleText = null;

    RelativeLayout noNetworkLayout;

    ProgressBar progressBar = null;

    WebView webView = null;

    ImageButton backButton = null;

    ImageButton forwardButton = null;

    private ImageButton reloadButton = null;

    private Button retryButton;

    private View titleBar = null;

    String startUrl = null;

    boolean bbsEnabled = true;

    private String entryType = "";

    String injectedScript = "";

    private String pendingLoginUrl = "";

    Context context = null;

    private Activity hostActivity = null;

    boolean trackTitleChanges = false;

    private BbsRefreshReceiver refreshReceiver = null;

    static void sendCollectAction(String url) {
        DataCollectActionData data = new DataCollectActionData();
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setContent("applay visa url=" + url);
        data.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
        data.setPage(DataCollectActionData.PAGE_COM_WEBBROWER);
        data.setName(DataCollectActionData.NAME_ENTER);
        ActionCollector.getInstance().addData(data);
    }

    final void launchLogin(String loginUrl) {
        LogWriter.printLog(Log.INFO, "DallanexBbsActivity",
                "login " + loginUrl);
        pendingLoginUrl = loginUrl;
        AccountManager2.getInstance().logout(hostActivity);
        Intent intent = new Intent(context, DallanexLoginActivity.class);
        intent.putExtra("entry_from", "from_bbs");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    final boolean relogin(String loginUrl) {
        LogWriter.printLog(Log.INFO, "DallanexBbsActivity", "relogin " + loginUrl);
        pendingLoginUrl = loginUrl;
        launchLogin(loginUrl);

        return false;
    }

    private void loadStartUrlIfOnline() {
        NetworkChecker network = new NetworkChecker();
        if (network.isNetworkAvailable(context, false)) {
            LogWriter.printLog(Log.INFO, "DallanexBbsActivity",
                    "net ready " + startUrl);
            if (startUrl != null) {
                webView.loadUrl(startUrl);
                LogWriter.printLog(Log.INFO, "DallanexBbsActivity",
                        "loading url is " + startUrl);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getModuleName() {
        return DataCollectActionData.MODULE_BBS;
    }

    @Override
    public String buildContent(ContentBuilder builder) {
        return null;
    }

    @Override
    public String getPageName() {
        return DataCollectActionData.PAGE_BBS;
    }
    
    public void refreshWebView() {
        if (webView != null) {
            webView.reload();
        }
    }
    
    public void loadBbsHome() {
        AppConfig ac = new AppConfig(context);
        String url = ac.getConfig("bbs");
        url = StringUtil.expandPlaceholders(context, url, "","","",pendingLoginUrl);
        LogWriter.printLog(Log.INFO, "DallanexBbsActivity", "----------- reloadUrl = " + url);
        this.webView.loadUrl(url);
    }

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcbbscenter);

        context = DallanexBbsActivity.this;

        startUrl = getIntent().getStringExtra("bbsurl");

        if(StringUtil.isNotEmpty(entryType) && entryType.equals("QQ_SPACE")) {
            
            MobclickAgent.onEventBegin(context.getApplicationContext(), "usetime", "\u5c0f\u5b9d\u7684QQ\u7a7a\u95f4");
        }

        if (bbsEnabled) {
            
            MobclickAgent.onEventBegin(context.getApplicationContext(), "usetime", "\u5b9d\u7c89\u793e\u533a");
            SharedPreferences appCfg = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appCfg.edit();
            editor.putBoolean("show_bbs_new", false);
            editor.putBoolean("show_more_new", false);
            editor.commit();
        }

        titleBar = findViewById(R.id.title_bar);
        Button closeButton = (Button) titleBar.findViewById(R.id.close);
        closeButton.setOnClickListener(new BbsCloseClickListener(this));

        titleText = (TextView) titleBar.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("\u5b9d\u7c89\u793e\u533a");
        titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 

        progressBar = (ProgressBar) titleBar.findViewById(R.id.title_progress);

        webView = (WebView) findViewById(R.id.wbweb);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = context.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setOnTouchListener(new BbsTouchFocusListener(this));
        webView.setOnFocusChangeListener(new BbsFocusChangeListener(this));
        webView.setWebViewClient(new BbsWebViewClient(this));
        webView.setDownloadListener(new BbsDownloadListener(this));
        webView.setWebChromeClient(new BbsWebChromeClient(this));

        if (bbsEnabled) {
            // Script injected into every loaded page once it finishes
            InputStream is = getResources().openRawResource(R.raw.jsfunc);
            byte[] buf = new byte[100];
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            try {
                while (true) {
                    int n = is.read(buf);

                    if (n <= 0) {
                        break;
                    }

                    out.write(buf, 0, n);
                }

                is.close();
                injectedScript = out.toString("utf-8");
            } catch (Exception e) {
            }
        }

        backButton = (ImageButton) findViewById(R.id.cback);
        backButton.setOnClickListener(new BbsBackClickListener(this));

        forwardButton = (ImageButton) findViewById(R.id.cforward);
        forwardButton.setOnClickListener(new BbsForwardClickListener(this));

        

        reloadButton = (ImageButton) findViewById(R.id.crelolad);
        reloadButton.setOnClickListener(new BbsReloadClickListener(this));

        if (bbsEnabled) {
            String userId = AccountManager2.getInstance().getUserValue(
                    PrefKey.USER_ID);
            String token = AccountManager2.getInstance().getUserValue(
                    PrefKey.KEY_USER_TOKEN);

            if (StringUtil.isNotEmpty(userId) && StringUtil.isEmpty(token)) {
                relogin("");
            } else {
                loadStartUrlIfOnline();
            }
        } else {
            loadStartUrlIfOnline();
        }
        
        noNetworkLayout = (RelativeLayout)findViewById(R.id.no_network);
        retryButton = (Button) findViewById(R.id.network_retry);
        retryButton.setOnClickListener(new BbsRefreshClickListener(this));
        
        if(refreshReceiver == null) {
            refreshReceiver = new BbsRefreshReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("fresh_webpage_action");
            filter.addAction("reload_webpage_action");
            registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        
        super.onDestroy();
        if(refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkChecker network = new NetworkChecker();
        if (!network.isNetworkAvailable(context, false)) {
            progressBar.setVisibility(View.INVISIBLE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            String reloadUrl = webView.getUrl();
            if(StringUtil.isEmpty(reloadUrl)) {
                reloadUrl = startUrl;
            }
            this.webView.loadUrl(reloadUrl);
        }
       
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
