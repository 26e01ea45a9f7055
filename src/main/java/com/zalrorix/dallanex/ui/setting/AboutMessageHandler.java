/*
 * Handles messages that carry a text under the "info" key in their data bundle, on the looper
 * thread the handler was created on. When the text equals a fixed reauthorize message, it starts
 * Sina Weibo authorization again. Any other text is shown as a toast.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.sinaweibo.AuthDialogListener;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.ToastHelper;

final class AboutMessageHandler
    extends Handler
{

    final DallanexAboutActivity activity;

    public AboutMessageHandler(DallanexAboutActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // getString gives null when the key is missing, and the equals call below needs a value,
        // so senders must put "info" into the bundle.
        String info = msg.getData().getString("info");
        if (info.equals("\u8BF7\u91CD\u65B0\u6388\u6743"))
        {
            AppConfig appConfig = new AppConfig(activity);
            // The auth listener is tagged "focus" and gets the activity's weiboListener; the
            // redirect URL comes from the sinaweibo_redirect_url config entry.
            SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY", appConfig.getConfig("sinaweibo_redirect_url")).authorize(activity, new AuthDialogListener("focus", activity, activity.weiboListener));
        }
        else
        {
            ToastHelper toastHelper = new ToastHelper(activity);
            toastHelper.showToast(info);
        }
    }
}
