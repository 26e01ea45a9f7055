/*
 * Handles clicks on views tagged land or sync_data, and names those clicks through getElementName.
 * After dropping queued handler messages whose what is 1, the click acts only if the statistics
 * helper's network check passes. land then calls startSinaWeiboLogin, and sync_data opens
 * DataSyncActivity for a result.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataSync.DataSyncActivity;

/**
 * Click listener for Sina Weibo login and data sync.
 */
final class AccountLandSyncClickListener extends AccountClickAction {

    AccountLandSyncClickListener(AccountLandActivity activity) {
        super(activity);
    }

    @Override
    public final void onViewClicked(View v) {

        if (activity.handler != null) {
            activity.handler.removeMessages(1);
        }

        if (activity.statisticsHelper.isNetworkAvailable(activity, true)) {
            if (v.getTag().equals("land")) {
                AccountLandActivity.startSinaWeiboLogin(activity);

            } else if (v.getTag().equals("sync_data")) {
                // A second check, the activity's own isNetworkAvailable, chooses between the
                // message dialog and the sync screen; the popup window is dismissed in both
                // branches.
                if (!activity.isNetworkAvailable()) {
                    AccountLandActivity.dismissPopupWindow(activity);
                    activity.showMessageDialog();
                } else {
                    AccountLandActivity.dismissPopupWindow(activity);
                    Intent intent = new Intent();
                    intent.setClassName(activity.getPackageName(), DataSyncActivity.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // The result comes back to the activity's onActivityResult under
                    // loginRequestCode.
                    activity.startActivityForResult(intent, activity.loginRequestCode);
                }
            }
        }
    }

    @Override
    public final String getElementName(View v) {
        if (v.getTag().equals("land")) {
            return DataCollectActionData.NAME_SINA_LAND;
        } else if (v.getTag().equals("sync_data")) {
            return DataCollectActionData.NAME_SYNC_DATA;
        }
        // Any tag other than land and sync_data falls back to the Sina land name.
        return DataCollectActionData.NAME_SINA_LAND;
    }
}
