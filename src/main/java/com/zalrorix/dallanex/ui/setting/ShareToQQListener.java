/*
 * Callback for the result of a QQ share. On success it closes the share screen and, if the stored
 * market-times counter is 0, opens ActivityDialog. On error it passes a text built from the code,
 * message and detail to postResult. A cancel does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 封装QQ返回消息的监听器.
 * <ul>
 * <li>分享成功 关闭界面
 * <li>分享失败 toast
 * </ul>
 * */
final class ShareToQQListener implements IUiListener {

	/** 分享到QQ好友界面. */
	private final ShareToQQFriendActivity shareToQQFriendActivity;

	ShareToQQListener(final ShareToQQFriendActivity shareToQQFriend) {
		this.shareToQQFriendActivity = shareToQQFriend;
	}

	/**
	 * <ul>
	 * <li>分享成功，关闭界面
	 * <li>检查计数值，如果为0则打开ActivityDialog
	 * </ul>
	 * @see com.tencent.tauth.IUiListener#onComplete(java.lang.Object)
	 */
	public void onComplete(final Object response) {
		// The screen is closed first. The dialog is still started, using the finishing activity's
		// context.
		shareToQQFriendActivity.finish();
		// A missing preference counts as 0, so the dialog is also shown when the key has never
		// been written.
		if (PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0) == 0) {
			Intent intent = new Intent();
			intent.setClassName(shareToQQFriendActivity.getPackageName(),
					ActivityDialog.class.getName());
			// This flag stops the launch from being treated as a user action, so the closing
			// screen gets no onUserLeaveHint.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			shareToQQFriendActivity.startActivity(intent);
		}
	}

	/**
	 * <ul>
	 * <li>提示分享失败及原因
	 * </ul>
	 * @see com.tencent.tauth.IUiListener#onError(com.tencent.tauth.UiError)
	 */
	public void onError(final UiError error) {
		// Example text: "code:-1, msg:..., detail:...". A null field is written as "null".
		String message = "code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:"
				+ error.errorDetail;
		ShareToQQFriendActivity.postResult(shareToQQFriendActivity, message);
	}

	/** @see com.tencent.tauth.IUiListener#onCancel() */
	public void onCancel() {
		// 不做任何处理
	}

}
