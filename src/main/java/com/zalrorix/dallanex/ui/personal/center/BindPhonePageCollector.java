/*
 * Acts as the single click handler for the bind-phone screen and also labels each click for data
 * collection. The base class asks for module, page and element names, and onViewClicked dispatches
 * by comparing the clicked view with the activity's view fields by identity.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BindPhonePageCollector extends DataCollectViewClickListener {
    final DallanexBindPhoneActivity activity;

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        // Returns null, so no extra content is attached to the collected event.
        return null;
    }

    BindPhonePageCollector(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_BIND_MOBILE;
    }

    @Override
    public final String getElementName(View view) {
        // Only the countdown button is reported as the SMS-code request; every other view,
        // including the back and clear buttons, is reported as submit.
        if (view == this.activity.countDownButton) {
            return DataCollectActionData.NAME_GETSMSCODE;
        }
        return DataCollectActionData.NAME_SUBMIT;
    }

    @Override
    public final void onViewClicked(View view) {
        if (view == this.activity.countDownButton) {
            this.activity.requestVerifyCode();
        } else if (view == this.activity.sendCodeView) {
            DallanexBindPhoneActivity.submitVerifyCode(this.activity);
        } else if (view == this.activity.backLayout) {
            this.activity.handleBackPress();
        } else if (view == this.activity.codeClearView) {
            this.activity.codeEdit.setText("");
        } else if (view == this.activity.phoneClearView) {
            // setText triggers the phone watcher first. The lines after it then disable and grey
            // the send-code button, so after a clear the button is off whatever the watcher chose
            // and whatever the countdown state is.
            this.activity.phoneEdit.setText("");
            this.activity.countDownButton.setEnabled(false);
            this.activity.countDownButton.setTextColor(this.activity.getResources().getColor(R.color.right_gray));
            this.activity.countDownButton.setBackgroundResource(R.drawable.gray_btn_layout);
        }
    }
}
