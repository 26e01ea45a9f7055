/*
 * Exit click action. When the popup menu is showing, a click only closes it. Only a click while
 * the popup is closed calls cancelLogin, so with the menu open exiting takes two clicks.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 退出点击监听 - 同步对话框退出
 */
final class LandExitClickListener extends AccountClickAction {

    /**
     * 退出点击监听 - 同步对话框退出
     */
    LandExitClickListener(AccountLandActivity accountLandActivity) {
        super(accountLandActivity);
    }

    @Override
    public final void onViewClicked(View view) {

        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            activity.cancelLogin();
        }

    }

    /**
     * Every click is reported as NAME_EXIT.
     */
    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_EXIT;
    }


}
