package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataSync.DataSyncActivity;

/**
 * Click listener for Sina Weibo login and data sync.
 */
final class AccountLandSyncClickListener extends AccountClickAction {

    final AccountLandActivity activity;

    AccountLandSyncClickListener(AccountLandActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onViewClicked(View v) {

        if (activity.handler != null) {
            activity.handler.removeMessages(1);
        }

        if (activity.statisticsHelper.checkAvailable(activity, true)) {
            if (v.getTag().equals("land")) {
                activity.loginSinaWeibo();

            } else if (v.getTag().equals("sync_data")) {
                if (!activity.isNetworkAvailable()) {
                    activity.hideSyncPanel();
                    activity.showMessageDialog();
                } else {
                    activity.hideSyncPanel();
                    Intent intent = new Intent();
                    intent.setClassName(activity.getPackageName(), DataSyncActivity.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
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
        return DataCollectActionData.NAME_SINA_LAND;
    }
}
