package com.zalrorix.dallanex.account;

import android.view.View;

/**
 * 菜单切换点击监听
 */
final class MenuToggleClickListener implements View.OnClickListener {
    final AccountLandActivity activity;

    /**
     * 菜单切换点击监听
     */
    MenuToggleClickListener(AccountLandActivity accountLandActivity) {
        this.activity = accountLandActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each click closes the popup menu if it is open.
        AccountLandActivity.dismissPopupWindow(activity);
    }

}
