/*
 * Dispatches clicks on the card detail screen's title bar and action icons to the matching
 * activity helpers. The loan, website, service and offers icons show a toast instead when the card
 * is a demo card with status 0. Back, alarm and settings work for every card, and unknown ids do
 * nothing.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class CardDetailActionClickListener implements View.OnClickListener {
    final DallanexCardDetailActivity activity;

    CardDetailActionClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back leaves through finishWithResult, the same exit that the dialog cancel
                // listener uses.
                this.activity.finishWithResult();
                return;
            case R.id.ivLoan:
                // This case reads cardInfo.getStatus(), while the next three read the activity's
                // cardStatus field. A real card here gets the under-construction notice from
                // showUnderConstruction.
                if (this.activity.cardInfo.getStatus() == 0) {
                    ToastUtil.show(this.activity, "此卡为演示卡，请创建真实卡后使用");
                    return;
                } else {
                    DallanexCardDetailActivity.showUnderConstruction(this.activity);
                    return;
                }
            case R.id.ivWebsite:
                if (this.activity.cardStatus == 0) {
                    ToastUtil.show(this.activity, "此卡为演示卡，请创建真实卡后使用");
                    return;
                } else {
                    DallanexCardDetailActivity.openSearch(this.activity);
                    return;
                }
            case R.id.ivService:
                if (this.activity.cardStatus == 0) {
                    ToastUtil.show(this.activity, "此卡为演示卡，请创建真实卡后使用");
                    return;
                } else {
                    DallanexCardDetailActivity.openBankService(this.activity);
                    return;
                }
            case R.id.ivPrefer:
                if (this.activity.cardStatus == 0) {
                    ToastUtil.show(this.activity, "此卡为演示卡，请创建真实卡后使用");
                    return;
                } else {
                    DallanexCardDetailActivity.openSurroundPromote(this.activity);
                    return;
                }
            case R.id.ivAlarm:
                DallanexCardDetailActivity.openCardAlarm(this.activity);
                return;
            case R.id.title_setting:
                DallanexCardDetailActivity.openCardSetting(this.activity);
                return;
            default:
                return;
        }
    }
}
