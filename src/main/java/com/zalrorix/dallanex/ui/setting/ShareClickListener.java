/*
 * For Sina Weibo, it first checks for the Weibo client. Without the client, the text is posted
 * through the Weibo SDK, using the stored token or authorizing first. With the client, the
 * client's compose screen opens and the same API post follows. For QQ, it swaps a fixed mention,
 * wraps the text in a CDATA section and sends it through AccountFlow to the configured
 * bankinfo_url, opening the Tencent Weibo composer first when that client is installed. The SMS
 * button hands the text to the messaging app.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.WeiboShareParser;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.weibo.sdk.android.api.StatusesAPI;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * Handles taps on the share page's buttons, picked by view tag: "sina", "qq" or "sms". Any other
 * tag does nothing. AppState.shareInProgress serves as a busy flag. It is set when a network
 * post starts and cleared by the result callbacks, so a second post cannot start while one is in
 * flight.
 */
final class ShareClickListener
    extends DataCollectViewClickListener
{

    /**
     * The share screen whose editor text, login flags, log tag and callbacks the branches read.
     */
    final ShareDallaNexActivity activity;


    ShareClickListener(ShareDallaNexActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public final String getPageName()
    {
        // These getters label the tap for data collection: the setting module, the share page and
        // a menu item element.
        return DataCollectActionData.PAGE_SHARE_DALLANEX;
    }


    @Override
    public final String getContent(View view, ContentBuilder contentbuilder)
    {
        // Null means no extra content is attached to the recorded tap.
        return null;
    }


    @Override
    public final void onViewClicked(View view)
    {
        // Each tag comparison puts the literal first, so a view with no tag just fails each test
        // and the tap is ignored.
        if ("sina".equals(view.getTag()))
        {
            String text = activity.contentEdit.getText().toString().trim();
            Intent intent;
            String statusText;
            SinaWeibo sinaweibo;
            if(text==null || text.equals(""))
            {
                // Empty text after trimming stops each branch with the same short toast, before
                // the busy flag is read or set.
                Toast.makeText(activity, activity.getString(R.string.lite_uid_settings_share_nullcontent), Toast.LENGTH_SHORT).show();
                return;
            }
            // Without the Weibo client installed, only the API post happens.
            if (!SystemIdentifier.isWeiboMin154Installed())
            {
	            // A set flag means a post or authorization is still running, so the tap is dropped
	            // without a message.
	            if(AppState.shareInProgress)
	            	return;	            
	            AppState.shareInProgress = true;
	            statusText = activity.contentEdit.getText().toString().trim();
	            new WeiboStatusRequest(activity);
	            // The static accessToken is shared with WeiboAuthCallback, which replaces it after
	            // a fresh login, so both read the same token.
	            ShareDallaNexActivity.accessToken = WeiboStatusRequest.getStoredToken(activity);
	            // When the stored session is not valid, authorization runs first and
	            // WeiboAuthCallback posts statusText after it succeeds; the busy flag stays set
	            // until that callback or StatusUpdateListener clears it.
	            if (!ShareDallaNexActivity.accessToken.isSessionValid())
	            {
	                AppConfig appConfig = new AppConfig(activity);
	                activity.weiboAuth = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY", appConfig.getConfig("sinaweibo_redirect_url"));
	                sinaweibo = activity.weiboAuth;
	                sinaweibo.authorize(activity, new WeiboAuthCallback(activity,statusText));
	            } else
	            {
	                // With a valid session, the status is posted right away with fixed "0.0"
	                // location strings; StatusUpdateListener clears the busy flag and shows the
	                // outcome.
	                StatusesAPI statusesapi = new StatusesAPI(ShareDallaNexActivity.accessToken);
	                statusesapi.update(statusText, "0.0", "0.0", new StatusUpdateListener(activity));
	            }
            }
            else {
                // An explicit component targets the client's compose screen. If the
                // launch fails, the error is logged and a failure notice is shown. The API post
                // below still runs.
                try {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity"));
                    intent.setAction("android.intent.action.SEND");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The trimmed text is handed to the composer as the standard SEND text extra.
                    intent.putExtra("android.intent.extra.TEXT", text);
                    // NO_USER_ACTION stops this launch from firing onUserLeaveHint on the share
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    activity.startActivity(intent);
                } catch (Exception exception) {
                	LogWriter.printLog(Log.WARN, activity.logTag, exception.toString());
                    ShareDallaNexActivity.showSinaSendFailure(activity);
                    exception.printStackTrace();
                }
                // besides the Weibo app, the text is also posted through the API
                if (activity.sinaLoginPending || AppState.shareInProgress)
                {
                	return;
    			}
            	// From here the steps match the no-client branch: set the flag, read the stored
            	// token, then authorize or post.
            	AppState.shareInProgress = true;
	            statusText = activity.contentEdit.getText().toString().trim();
	            new WeiboStatusRequest(activity);
	            ShareDallaNexActivity.accessToken = WeiboStatusRequest.getStoredToken(activity);
	            if (!ShareDallaNexActivity.accessToken.isSessionValid())
	            {
	                AppConfig appConfig = new AppConfig(activity);
	                activity.weiboAuth = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY", appConfig.getConfig("sinaweibo_redirect_url"));
	                sinaweibo = activity.weiboAuth;
	                sinaweibo.authorize(activity, new WeiboAuthCallback(activity,statusText));
	            } else
	            {
	                StatusesAPI statusesapi = new StatusesAPI(ShareDallaNexActivity.accessToken);
	                statusesapi.update(statusText, "0.0", "0.0", new StatusUpdateListener(activity));
	            }
            }
        } else
        if ("qq".equals(view.getTag()))
        {
            String text = activity.contentEdit.getText().toString().trim();
            Intent intent;
            String phoneNumber;
            String wrappedText;
            if(text==null || text.equals(""))
            {
                Toast.makeText(activity, activity.getString(R.string.lite_uid_settings_share_nullcontent), Toast.LENGTH_SHORT).show();
                return;
            }
            // The mention replacement applies to both QQ branches, including the text given to the
            // composer, and the replacement ends in a space.
            String tencentText=text.replace("@\u94f6\u4fe1\u5b9d", "@example_account ");
            // Without the Tencent Weibo client, only the AccountFlow request is sent.
            if(!SystemIdentifier.isTencentWeiboInstalled())
            {
                if(AppState.shareInProgress)
                	return;
                AppState.shareInProgress = true;
                // The device phone number goes to WeiboShareParser as its first argument, next to
                // the "qq" channel and the wrapped text.
                phoneNumber = SystemIdentifier.getPhoneNumber();
                StringBuilder stringbuilder = new StringBuilder();
                // The CDATA wrapper keeps characters such as < and & in the user's text from being
                // read as markup in the xml request; for example, "a<b" becomes "<![CDATA[a<b]]>".
                stringbuilder.append("<![CDATA[");
                stringbuilder.append(tencentText);
                stringbuilder.append("]]>");
                wrappedText = stringbuilder.toString();
                AppConfig appConfig = new AppConfig(activity);
                // The URL is the bankinfo_url config entry run through
                // StringUtil.expandPlaceholders, called with four null arguments.
                String url = StringUtil.expandPlaceholders(activity, appConfig.getConfig("bankinfo_url"), null, null, null, null);
                AccountFlow accountFlow = new AccountFlow();
                // The activity's weiboCallback receives the outcome. It has to clear
                // shareInProgress, or later share taps are dropped.
                ResultCallback callback = activity.weiboCallback;
                SystemIdentifier.getUniqueId();
                WeiboShareParser parser = new WeiboShareParser(phoneNumber, "qq", wrappedText, AppState.currentActivity);
                accountFlow.startLoginFlowDefault(activity, url, callback, parser, "xml");
            }
            else {
                try {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.tencent.WBlog", "com.tencent.WBlog.activity.MicroblogInput"));
                    intent.setAction("android.intent.action.SEND");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("android.intent.extra.TEXT", tencentText);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    activity.startActivity(intent);
                } catch (Exception exception) {
                	LogWriter.printLog(Log.WARN, activity.logTag, exception.toString());
                    ShareDallaNexActivity.showQqSendFailure(activity);
                    exception.printStackTrace();
                }
                // Same guard as the Sina branch: the composer has already opened, and a pending QQ
                // login or a running share skips the network request.
                if (activity.qqLoginPending || AppState.shareInProgress)
                	return;
                // The rest repeats the no-client request with the same wrapped text and URL.
                AppState.shareInProgress = true;
                String senderNumber = SystemIdentifier.getPhoneNumber();
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("<![CDATA[");
                stringbuilder.append(tencentText);
                stringbuilder.append("]]>");
                String wrappedContent = stringbuilder.toString();
                AppConfig appConfig = new AppConfig(activity);
                String url = StringUtil.expandPlaceholders(activity, appConfig.getConfig("bankinfo_url"), null, null, null, null);
                AccountFlow accountFlow = new AccountFlow();
                ResultCallback callback = activity.weiboCallback;
                SystemIdentifier.getUniqueId();
                WeiboShareParser parser = new WeiboShareParser(senderNumber, "qq", wrappedContent, AppState.currentActivity);
                accountFlow.startLoginFlowDefault(activity, url, callback, parser, "xml");
            }
        } else
        if ("sms".equals(view.getTag()))
        {
            String text = activity.contentEdit.getText().toString().trim();
            if(text==null || text.equals(""))
            {
                Toast.makeText(activity, activity.getString(R.string.lite_uid_settings_share_nullcontent), Toast.LENGTH_SHORT).show();
                return;
            }
            // SMS is offered only when no network share is running; it sets no flag, since the
            // messaging app takes over and nothing reports back here.
            if (!AppState.shareInProgress) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // A VIEW intent with the vnd.android-dir/mms-sms type opens the messaging app's
                // compose screen, and the sms_body extra fills in the message text.
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", activity.contentEdit.getText().toString().trim());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String getElementName(View view)
    {
        return DataCollectActionData.NAME_MENU_ITEM;
    }
}
