package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

abstract class AlarmDetailViewAction extends DataCollectViewClickListener {
    AlarmDetailViewAction(AlarmDetaiAcitivity activity) {
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_ALARM_DETAIL;
    }

    @Override
    public String getContent(View view, ContentBuilder builder) {
        return null;
    }
}
