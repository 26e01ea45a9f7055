package com.zalrorix.dallanex.ui.message;

import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;

/**
 * Turns the Weibo error code parsed by ShareRequestListener into a toast, or restarts
 * authorization.
 */
final class ShareErrorRunnable implements Runnable {
	final ShareRequestListener requestListener;
	
	ShareErrorRunnable(ShareRequestListener requestListener) {
		this.requestListener = requestListener;
	}

	@Override
	public final void run() {
		// A null code, meaning none was found in the message, gets the generic failure toast.
		if (this.requestListener.activity.errorCode != null) {
			// These codes build a new SinaWeibo instance and run authorization again with the
			// activity's authListener instead of showing a toast.
			if (this.requestListener.activity.errorCode.equals("21332")
					|| this.requestListener.activity.errorCode.equals("21314")
					|| this.requestListener.activity.errorCode.equals("21315")
					|| this.requestListener.activity.errorCode.equals("21316")
					|| this.requestListener.activity.errorCode.equals("21317")
					|| this.requestListener.activity.errorCode.equals("21327")) {
				AppConfig appConfig = new AppConfig(this.requestListener.activity);
				// The redirect URL is read from the AppConfig key sinaweibo_redirect_url.
				this.requestListener.activity.sinaWeibo = SinaWeibo.create("YOUR_SINA_WEIBO_APP_KEY", appConfig.getConfig("sinaweibo_redirect_url"));
				this.requestListener.activity.sinaWeibo.authorize(this.requestListener.activity, this.requestListener.activity.authListener);
			} else if (this.requestListener.activity.errorCode.equals("20016")) {
				Toast.makeText(this.requestListener.activity, "发微博太多啦，休息一会儿吧 ", Toast.LENGTH_SHORT).show();
			} else if (this.requestListener.activity.errorCode.equals("20017")) {
				Toast.makeText(this.requestListener.activity, "你刚刚已经发送过相似内容了哦，先休息一会吧 ", Toast.LENGTH_SHORT).show();
			} else if (this.requestListener.activity.errorCode.equals("20032")) {
				// 20032 is reported to the user as a delayed success, not a failure.
				Toast.makeText(this.requestListener.activity, "微博发布成功。目前服务器数据同步可能会有延迟，请耐心等待1-2分钟。谢谢 ", Toast.LENGTH_SHORT).show();
			} else if (this.requestListener.activity.errorCode.equals("20019")) {
				Toast.makeText(this.requestListener.activity, "不要太贪心哦，发一次就够啦", Toast.LENGTH_SHORT).show();
			} else {
				// Any other code gets the generic failure toast.
				Toast.makeText(this.requestListener.activity, "分享失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this.requestListener.activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
