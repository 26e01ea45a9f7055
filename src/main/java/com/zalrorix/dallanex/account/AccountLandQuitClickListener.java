/*
 * Handles clicks on views tagged land or quit, and names those clicks through getElementName. Each
 * click first drops queued handler messages, then acts only if the statistics helper's network
 * check passes. land starts the QQ login. quit broadcasts show_handle, clears the stored tokens,
 * user info and login task state, and then calls cancelLogin.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;

/**
 * Click listener for QQ login and quitting the account.
 */
final class AccountLandQuitClickListener extends AccountClickAction {

    AccountLandQuitClickListener(AccountLandActivity activity) {
        super(activity);
    }

    @Override
    public final void onViewClicked(View v) {

        if (activity.handler != null) {
            // Removes pending messages whose what is 1, so one already queued is not delivered
            // after this click.
            activity.handler.removeMessages(1);
        }
        if (activity.statisticsHelper.isNetworkAvailable(activity, true)) {

            if (v.getTag().equals("land")) {
                AccountLandActivity.startQqLogin(activity);

            } else if (v.getTag().equals("quit")) {

                Intent intent = new Intent("show_handle");
                intent.putExtra("showhandle", true);
                activity.sendBroadcast(intent);

                ShareDallaNexActivity.accessToken = null;
                WeiboApi.clearToken(activity);

                activity.accountManager.clearUserInfo();
                // Either login task may be null and is checked before use; cancelLogin runs only
                // after all account state has been cleared.
                if (activity.loginTaskC != null) {
                    activity.loginTaskC.logout();
                }
                if (activity.loginTaskB != null) {
                    activity.loginTaskB.clearCache();
                }
                activity.cancelLogin();
            }
        }
    }

    @Override
    public final String getElementName(View v) {
        if (v.getTag().equals("land")) {
            return DataCollectActionData.NAME_QQ_LAND;
        } else if (v.getTag().equals("quit")) {
            return DataCollectActionData.NAME_EXIT;
        }
        // Any tag other than land and quit falls back to the QQ land name.
        return DataCollectActionData.NAME_QQ_LAND;
    }

}
