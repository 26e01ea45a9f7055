/*
 * Shared base for the set-alarm screen's click listeners. It holds the activity they act on and
 * fixes the page name, which subclasses cannot override. The module name stays overridable. The
 * element name, content and click action default to null or nothing until a subclass fills them
 * in, as AlarmOptionsTracker and SaveAlarmTracker do.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class SetAlarmTrackerBase extends DataCollectViewClickListener {
    final SetAlarmActivity activity;

    SetAlarmTrackerBase(SetAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SET_ALARM;
    }

    /**
     * A subclass that does not override this reports a null element name.
     */
    @Override
    public String getElementName(View view) {
        return null;
    }

    @Override
    public String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {
    }
}
