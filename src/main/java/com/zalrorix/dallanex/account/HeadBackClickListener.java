/*
 * Click action for the avatar and qrImage that flips between the two faces of the account card. It
 * acts only when a USER_ID is stored. An avatar click closes the popup, flips with position 0 and
 * sets loginMode "modify". A qrImage click flips with -1 and sets loginMode "land". Any other view
 * does nothing.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import org.zalrorix.framework.util.StringUtil;

/**
 * 头像背景点击监听 - 切换账号
 */
final class HeadBackClickListener extends AccountClickAction {
	HeadBackClickListener(AccountLandActivity activity) {
		super(activity);
	}

	@Override
	public final void onViewClicked(View view) {
        boolean isLoggedin = StringUtil.isNotEmpty(activity.accountManager
                .getUserValue(PrefKey.USER_ID));

        if (isLoggedin) {
            // 当前界面是内容界面
            if (view == activity.headImageView) {
                // 翻转
                AccountLandActivity.dismissPopupWindow(activity);
                AccountLandActivity.startFlipAnimation(activity,
                        0, 0.0F, 90.0F);
                activity.loginMode = "modify";
                return;
            } else if (view == activity.qrImage) {

                AccountLandActivity.startFlipAnimation(activity,
                        -1, 360.0F, 270.0F);

                activity.loginMode = "land";
            }

        }
    }

    /**
     * The avatar is reported as NAME_USER_HEADIMG; every other view is reported as NAME_BACK.
     */
    @Override
    public final String getElementName(View view) {

        if (view == activity.headImageView) {
            return DataCollectActionData.NAME_USER_HEADIMG;
        }

        return DataCollectActionData.NAME_BACK;
    }


}
