/*
 * Share button for the QQ-friend screen: it starts the QQ share only when the QQ client is
 * detected on the device, and otherwise shows a short toast asking the user to install it.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.widget.Toast;

import org.zalrorix.framework.util.SystemIdentifier;

/** 分享到QQ的点击监听器. */
final class ShareToQQClickListener implements View.OnClickListener {

	/** 分享到QQ好友界面. */
	private final ShareToQQFriendActivity shareToQQFriendActivity;

	ShareToQQClickListener(final ShareToQQFriendActivity shareToQQFriend) {
		this.shareToQQFriendActivity = shareToQQFriend;
	}

	/**
	 * 响应用户的单击事件.
	 * <p>
	 * 直接分享信息至QQ用户
	 * @param view 承载事件的视图.
	 */
	public void onClick(final View view) {
		// The check runs on every click, so installing QQ while this screen is open takes effect
		// on the next tap.
		boolean isQqInstall = SystemIdentifier.isQqInstalled();
		if (isQqInstall) {
			ShareToQQFriendActivity.doShareToQQ(shareToQQFriendActivity);
		} else {
			Toast.makeText(shareToQQFriendActivity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
		}
	}

}
