/*
 * Confirm button of the logout dialog. It logs out through accountManager, flips back to the login
 * face with position -1 and sets loginMode "land". It then shows loginPanel and hides
 * bottomLayout, bottomPanel and syncPanel.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.view.View;

/**
 * 账号登录对话框点击监听
 */
final class LandDialogClickListener implements DialogInterface.OnClickListener {
    final AccountLandActivity activity;

    /**
     * 账号登录对话框点击监听
     */
    LandDialogClickListener(AccountLandActivity accountLandActivity) {
        this.activity = accountLandActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        activity.accountManager.logout(activity);

        AccountLandActivity.startFlipAnimation(activity,
                -1, 360.0F, 270.0F);

        activity.loginMode = "land";

        activity.loginPanel
                .setVisibility(View.VISIBLE);
        activity.bottomLayout
                .setVisibility(View.GONE);

        activity.bottomPanel
                .setVisibility(View.GONE);
        activity.syncPanel
                .setVisibility(View.GONE);


    }

}
