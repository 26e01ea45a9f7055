/*
 * Handles the share button. It copies the trimmed text from one of the activity's two editors into
 * shareText, then either starts Sina Weibo authorization or posts the status at once. The stored
 * token decides which: with an invalid session, login runs through SSO or the web flow and reports
 * to the activity's authListener, and no post is made here. With a valid session, comeFrom chooses
 * between an image upload and a text-only update, and both report to requestListener. The other
 * overrides supply the page, module and element names to the DataCollectViewClickListener base.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sinaweibo.SinaSsoHandler;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;

import org.zalrorix.framework.util.FileChecker;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.UnsupportedEncodingException;

final class ShareClickHandler extends DataCollectViewClickListener {
    final ShareMessageActivity activity;

    ShareClickHandler(ShareMessageActivity param) {
        this.activity = param;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SHARE_MESSAGE;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
    	if(activity.comeFrom != null) {
    	
    	}
        // Every path returns null, so no click content is supplied for any source.
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        
        if(activity.comeFrom != null) {
        	// "more", "fActivity" and "fundshare" sources read the comment box that onCreate filled.
        	// Any other source, or a null one, reads the content editor.
        	if(activity.comeFrom.equals("more") || activity.comeFrom.contains("fActivity") || activity.comeFrom.contains("fundshare")) {
        		activity.shareText = activity.commentEdit.getText().toString().trim();
        	} else {
        		activity.shareText = activity.contentEdit.getText().toString().trim();
        	}
        } else {
        	activity.shareText = activity.contentEdit.getText().toString().trim();
        }
        
        new WeiboStatusRequest(activity);
        // getStoredToken is static, and its result is also kept in the static
        // ShareDallaNexActivity.accessToken field, so any code reading that field sees this token.
        ShareDallaNexActivity.accessToken = WeiboStatusRequest.getStoredToken(activity);
        if (!(ShareDallaNexActivity.accessToken.isSessionValid())) {
            AppConfig config = new AppConfig(activity);
            activity.sinaWeibo = SinaWeibo.create("YOUR_WEIBO_APP_KEY", config.getConfig("sinaweibo_redirect_url"));
            // Clients that pass isWeiboMin190Installed authorize through SinaSsoHandler, which is
            // kept on the activity; all others use the client's own authorize flow. Both report to
            // the same authListener.
            if (SystemIdentifier.isWeiboMin190Installed()) {
                activity.ssoHandler = new SinaSsoHandler(activity, activity.sinaWeibo);
                activity.ssoHandler.authorize(activity.authListener);
            } else {
                activity.sinaWeibo.authorize(activity, activity.authListener);
            }
        } else {
            // 不需要授权，直接更新状态
            WeiboStatusRequest weiboReq = new WeiboStatusRequest(activity);
            if (activity.comeFrom != null) {
            	if(activity.comeFrom.equals("more")) {
            		// For "more", a non-empty imgUrl is enough to upload, while the fActivity and
            		// fundshare branch below also needs the file to exist on disk; otherwise only
            		// text is posted.
            		if (StringUtil.isNotEmpty(activity.imgUrl)) {
                        weiboReq.uploadStatus(activity.shareText, activity.imgUrl, "0.0", "0.0", activity.requestListener);
                    } else {
                        weiboReq.updateStatus(activity.shareText, "0.0", "0.0", activity.requestListener);
                    }
            	} else if(activity.comeFrom.contains("fActivity") || activity.comeFrom.contains("fundshare")) {
                    if (FileChecker.fileExists(activity.imgUrl)) {
                        weiboReq.uploadStatus(activity.shareText, activity.imgUrl, "0.0", "0.0", activity.requestListener);
                    } else {
                        weiboReq.updateStatus(activity.shareText, "0.0", "0.0", activity.requestListener);
                    }
                } else {
                    weiboReq.updateStatus(activity.shareText, "0.0", "0.0", activity.requestListener);
                }
            } else {
            	// With no source, length is counted in GBK bytes, where a Chinese character takes
            	// two bytes and ASCII takes one. Example: 150 Chinese characters make 300 bytes,
            	// which is over 280, so the first 100 characters are posted with a fixed suffix.
            	// Each character is at most two bytes, so more than 280 bytes means at least 141
            	// characters, and substring(0, 100) stays in range.
            	int len = 0;
                try {
                    len = activity.shareText.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    // If GBK is unavailable, len stays 0 and the full text is posted untrimmed.
                    e.printStackTrace();
                }
                if (len > 280) {
                    weiboReq.updateStatus(activity.shareText.substring(0, 100)
                            + "... \u6765\u81ea@\u793a\u4f8b\u79d1\u6280  \u51fa\u54c1\u7684@\u94f6\u4fe1\u5b9d http://app.example",
                            "0.0", "0.0", activity.requestListener);
                } else {
                    weiboReq.updateStatus(activity.shareText, "0.0", "0.0", activity.requestListener);
                }
            }
            
        }
        
        
    }

    @Override
    public final String getModuleName() {
    	// Example: "more" gives the setting module, any other non-null source gives the discount
    	// module, and null gives the my-box module.
    	return activity.comeFrom != null ? 
    			activity.comeFrom.equals("more") ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_DISCOUNT 
    			: DataCollectActionData.MODULE_MY_BOX;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SHARE;
    }
}
