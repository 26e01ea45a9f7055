package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/** 分享到QQ好友界面关闭按钮的事件监听器. */
final class ShareToQQCloseListener implements View.OnClickListener {

	/** 父界面. */
	private final ShareToQQFriendActivity father;

	/**
	 * The screen passed in is the only state kept and is finished on click.
	 */
	ShareToQQCloseListener(final ShareToQQFriendActivity father) {
		this.father = father;
	}

	/**
	 * 响应用户的点击事件.
	 * <p>
	 * 直接关闭界面.
	 * @param v 承载事件的视图
	 */
	public void onClick(final View v) {
		// 直接关闭
		father.finish();
	}

}
