package com.zalrorix.dallanex.ui.navi;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Back-button click tracking for ComBankSetActivity. The click closes the activity.
 */
final class ComBankSetTracker extends DataCollectViewClickListener {
    final ComBankSetActivity activity;

    ComBankSetTracker(ComBankSetActivity act) {
        this.activity = act;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_COMBO_BANK_SET;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        this.activity.finish();
    }

    @Override
    public final String getModuleName() {
        // comeFrom must not be null. Entry from "setting" logs under the setting module; any other
        // entry logs under "my".
        if (this.activity.comeFrom.equals("setting")) {
            return DataCollectActionData.MODULE_SETTING;
        }
        return DataCollectActionData.MODULE_MY;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }
}
