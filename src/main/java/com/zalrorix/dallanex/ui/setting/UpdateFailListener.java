/*
 * Handles the update-failure dialog: confirming sends an "update fail" broadcast through
 * owner.owner.context, and cancelling does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;

import com.zalrorix.dallanex.yxb.dialogs.DialogCallback;

/**
 * 更新失败 提示点确定 后监听
 */
final class UpdateFailListener implements DialogCallback {

    final ImageDownloadCallback owner;

    UpdateFailListener(
        ImageDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        Intent filter = new Intent("update fail");
        owner.owner.context.sendBroadcast(filter);
    }

    @Override
    public void onCancel() {

    }
}
