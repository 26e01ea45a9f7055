/*
 * Handles the buttons of the update-failure confirm dialog. Confirming sends a broadcast with
 * action "update fail" through the helper context reached via the owning UpdateCheckCallback, and
 * cancelling does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;

import com.zalrorix.dallanex.yxb.dialogs.DialogCallback;

/**
 * 处理更新失败对话框按钮点击事件
 */
final class UpdateFailCallback implements DialogCallback {

	final UpdateCheckCallback owner;

	UpdateFailCallback(UpdateCheckCallback outer) {
		this.owner = outer;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		// 升级失败，发出广播
		Intent intent = new Intent("update fail");
		owner.activity.context.sendBroadcast(intent);
	}
}
