package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.sinaweibo.FocusWeiboCallBackListener;
import com.zalrorix.dallanex.sinaweibo.WeiboFollowRequest;

/**
 * Runs on the UI thread after a successful post. It shows a toast, follows the app's Weibo
 * account, and may start ActivityDialog.
 */
final class ShareSuccessRunnable implements Runnable {
	final ShareRequestListener requestListener;
	
	ShareSuccessRunnable(ShareRequestListener requestListener) {
		this.requestListener = requestListener;
	}

	@Override
	public final void run() {
		Toast.makeText(this.requestListener.activity, "分享成功", Toast.LENGTH_SHORT).show();
		// The follow request is kept on the activity, and its callback reports to the activity's
		// handler.
		this.requestListener.activity.followRequest = new WeiboFollowRequest(this.requestListener.activity);
		this.requestListener.activity.followRequest.follow("示例应用", new FocusWeiboCallBackListener(this.requestListener.activity, this.requestListener.activity.shareMessageHandler));
		// ActivityDialog starts only while the value stored under marketTimesKey is still 0, which
		// is also the default when it is unset.
		if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
			Intent lIntent = new Intent();
			lIntent.setClassName(this.requestListener.activity.getPackageName(), ActivityDialog.class.getName());
		    lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		    this.requestListener.activity.startActivity(lIntent);
		}
	}
}
