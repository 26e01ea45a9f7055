/*
 * Click action that opens UserInfoDetailActivity and reports the click as NAME_USERINFO_DETAIL.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 用户信息详情点击监听
 */
final class UserInfoDetailClickListener extends AccountClickAction {
    /**
     * 用户信息详情点击监听
     */
    UserInfoDetailClickListener(AccountLandActivity accountLandActivity) {
        super(accountLandActivity);
    }

    @Override
    public final void onViewClicked(View view) {
        Intent infodetailintent = new Intent(activity, UserInfoDetailActivity.class);
        // setFlags replaces any earlier flags. FLAG_ACTIVITY_NO_USER_ACTION keeps the current
        // activity from getting onUserLeaveHint for this launch.
        infodetailintent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(infodetailintent);

    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_USERINFO_DETAIL;
    }
}
