package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

/** 分享到QQ时显示Toast的任务. */
final class ShareToQQToastRunnable implements Runnable {

	/** 要显示的文字信息. */
	private final String text;

	/** 分享到QQ好友界面. */
	private final ShareToQQFriendActivity shareToQQFriendActivity;

	/**
	 * @param share The ShareToQQFriendActivity.
	 * @param text The text to show.
	 */
	ShareToQQToastRunnable(final ShareToQQFriendActivity share, final String text) {
		this.shareToQQFriendActivity = share;
		this.text = text;
	}

	/**
	 * 依次显示Toast的文字，关闭界面
	 * @see Runnable#run()
	 */
	public void run() {
		// Shows the toast before finishing, with the activity as context; it touches UI, so it
		// must run on the UI thread.
		Toast.makeText(shareToQQFriendActivity, text, Toast.LENGTH_SHORT).show();
		shareToQQFriendActivity.finish();
	}

}
