/*
 * Click listener that toggles activity.popupWindow: it closes the popup when open, otherwise shows
 * it as a dropdown under syncButton.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

/**
 * 下拉菜单切换监听
 */
final class DropdownToggleListener implements View.OnClickListener {
    final AccountLandActivity activity;
    /**
     * Screen density used to convert the dp offset into pixels.
     */
    final float density;

    /**
     * 下拉菜单切换监听
     */
    DropdownToggleListener(AccountLandActivity accountLandActivity, float f) {
        this.activity = accountLandActivity;
        this.density = f;
    }

    @Override
    public final void onClick(View view) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            // The 36 dp vertical offset is rounded to pixels; at density 2.0 it is 72.5, cast to
            // 72.
            activity.popupWindow.showAsDropDown(activity.syncButton,
                    0, (int) (36.0F * density + 0.5F));
            activity.popupWindow.update();
        }
    }
}
