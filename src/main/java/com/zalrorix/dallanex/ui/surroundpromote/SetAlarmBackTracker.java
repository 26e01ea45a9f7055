/*
 * Closes the set-alarm screen from its back control and logs the tap as a back click on the
 * set-alarm page. It only finishes the activity and sets no result.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SetAlarmBackTracker extends SetAlarmTrackerBase {

    SetAlarmBackTracker(SetAlarmActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        this.activity.finish();
    }
}
