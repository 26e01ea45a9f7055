/*
 * Shows a pushed message's link in a WebView. onCreate reads the bank name, bank id, link and
 * message id from the launching Intent and sets the header title from them. It then appends signed
 * query parameters to the link, loads it, and registers a receiver for three message actions. The
 * back key walks the WebView's history before closing the screen, and onDestroy unregisters the
 * receiver and clears the cache and cookies. onResume and onPause keep AppState.currentActivity
 * current, and onResume also cancels the notifications listed in DallanexReceiver.customNotices.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * 神码推送短信网页浏览界面
 */
public class ViewPushByWebActivity extends YXBGeneralActivity
{

    /**
     * 银行名字
     */
    private String bankName = null;

    /**
     * 银行id
     */
    private String bankId = null;

    /**
     * 网址链接
     */
    private String content = null;

    /**
     * url参数值
     */
    private String paramValue = null;
    /**
     * Comes from the "mid" extra and is used both inside the signed string and as the taskid
     * parameter; a missing extra becomes the text "null" in both.
     */
    private String taskId = null;
    /**
     * 进度条
     */
    ProgressBar progressBar = null;

    /**
     * 浏览器
     */
    WebView webView = null;

    /**
     * Built in onCreate around this activity and registered for three actions; receiverRegistered
     * tells onDestroy whether there is anything to unregister.
     */
    private ViewPushByWebReceiver messageReceiver = null;
    
    /**
     * 标记广播是否注册
     */
    private boolean receiverRegistered = false;
    
    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_MY_BOX;
    }

    /**
     * Returning null means this page adds no extra content to its data-collection record, unlike
     * the detail screen, which reports its title.
     */
    @Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_VIEW_MESSAGE_BY_WEB;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Marks this screen as the foreground one; onPause clears the mark and onResume sets it
        // again.
        AppState.currentActivity = this;
        setContentView(R.layout.push_viewbyweb);
        DallanexActivityManager.getInstance().push(this);
        /** 公共头布局 */
        TextView top_title = (TextView) findViewById(R.id.web_top_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        bankName = getIntent().getStringExtra("bankName");
        bankId = getIntent().getStringExtra("bankId");
        content = getIntent().getStringExtra("content");
        taskId =  getIntent().getStringExtra("mid");
        // A bankId of "0" shows the bank name alone, any other id adds 银信宝 after it, and with no
        // bankId the header keeps the layout's own text.
        if (bankId != null) {
			if (bankId.equals("0")) {
				top_title.setText(bankName);
			} else {
				top_title.setText(bankName+"银信宝");
			}
		}
        top_title.setVisibility(View.VISIBLE);
        NetworkChecker networkChecker = new NetworkChecker();
        networkChecker.isNetworkAvailable(this, true);
        webView = (WebView) findViewById(R.id.webview);
        LogWriter.printLog(Log.INFO, "ViewPushByWebActivity", "" + content);
        if(StringUtil.isNotEmpty(content)){
        	// paramValue is everything after the last '='; for a link ending in "?id=42" it is
        	// "42", and a link with no '=' gives index -1, so substring(0) yields the whole link.
        	int index = content.lastIndexOf("=");
        	paramValue = content.substring(index+1,content.length());
        	try
			{
        		// The signed string is the app key literal, paramValue, the device unique id twice
        		// and taskId; sign is the SHA-1 of that string followed by the secret literal, and
        		// the same values go out as query parameters joined with '&'.
        		String data  = "YOUR_APP_KEY" + paramValue + SystemIdentifier.getUniqueId() +
        		SystemIdentifier.getUniqueId() + this.taskId;
        		LogWriter.printLog(Log.INFO, "hcl", "" + data);
        		String sign = EncryptFactory.sha1(data + "YOUR_APP_SECRET");
        		content = content +"&app_key=" + "YOUR_APP_KEY" +"&sign=" +sign+"&uuid=" + SystemIdentifier.getUniqueId()
					+ "&cid=" +SystemIdentifier.getUniqueId() + "&taskid=" + this.taskId;
			}
			catch (Exception e)
			{
				// If signing fails, content keeps the unsigned link, and that link is still loaded
				// below.
				e.printStackTrace();
			}
        	
	   		 WebView webview = webView;
	  		 String url = this.content;
	  	     progressBar.setVisibility(View.VISIBLE);
	  	     //移除webview的所有子视图
	  	     webview.removeAllViews();
			 //使页面能够缩放
	  	     webview.getSettings().setSupportZoom(true);
	  	     webview.getSettings().setJavaScriptEnabled(true);
	  	     webview.getSettings().setPluginsEnabled(true);//支持插件
	  	     webview.getSettings().setSupportMultipleWindows(true);//支持多窗口
	
	  	     webview.setVerticalScrollbarOverlay(true);
	  	     // Pictures are not fetched from the network while this setting stays on, so the page
	  	     // renders without remote images.
	  	     webview.getSettings().setBlockNetworkImage(true);
	  	     //设置默认显示文字大小
	  	     webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
	  	     // The client, download listener and chrome client each get this activity, so page
	  	     // events can reach it.
	  	     webview.setWebViewClient(new ViewPushByWebViewClient(this));
	  	     webview.setDownloadListener(new PushDownloadListener(this));
	  	     webview.setWebChromeClient(new ViewPushByWebChromeClient(this));
	  	     webview.loadUrl(url);
	        LogWriter.printLog(Log.INFO, "ViewPushByWebActivity", "1: " + this.content);
        }
        
        ((Button) findViewById(R.id.top_info_btn)).setOnClickListener(new ViewPushByWebBackAction(this));
        // Listens for the same three actions as ViewPushMsgDetailActivity.
        messageReceiver = new ViewPushByWebReceiver(this, (byte) 0);
        IntentFilter filters = new IntentFilter();
        filters.addAction("NewMessageReceiver");
        filters.addAction("getPushSms");
        filters.addAction("newMessage");
        registerReceiver(this.messageReceiver, filters);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy()
    {
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that was never registered.
        if (receiverRegistered)
        {
            unregisterReceiver(messageReceiver);
        }
        if (webView != null)
        {
            webView.clearCache(true);

            // CookieSyncManager.createInstance must run before getInstance; removeAllCookie then
            // clears every cookie the app's WebViews hold, not only this page's.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeAllCookie();
        }
        super.onDestroy();
    }
    
  
    /**
     * 返回.
     * 
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        // Back steps through the page history and closes the screen only when there is nothing to
        // go back to; it is always reported as handled, while other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 前进后退
            if (webView.canGoBack() == true)
            {// 是否回到上一个网页
                webView.goBack();// 后退
            }
            else
            {
                finish();
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
        
    }

    /**
     * 调用邮件应用向指定地址发送邮件
     * 
     * @param address 收件人地址
     */
    void sendEmail(String address)
    {
        LogWriter.printLog(Log.INFO, "hcl", "usr:" + address);
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to mail-capable apps; when none can
            // handle the Intent, startActivity throws and the toast is shown instead.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "未设置邮件账户", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause()
    {
        AppState.currentActivity = null;
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        AppState.currentActivity = this;
        super.onResume();
        // Cancels each custom notice by its code; a null list means there is nothing to cancel.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(DallanexReceiver.customNotices != null) {
        	for (int i = 0; i < DallanexReceiver.customNotices.size(); i++) {
        		mNotificationManager.cancel(DallanexReceiver.customNotices.get(i).getCode());
        	}
        }
    }

}
