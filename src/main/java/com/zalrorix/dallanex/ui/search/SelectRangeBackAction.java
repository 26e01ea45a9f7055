/*
 * Tracked back button that finishes SelectRangeActivity with result code 1000 and no data.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectRangeBackAction extends SelectRangeBaseAction {

    SelectRangeBackAction(SelectRangeActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final void onViewClicked(View v) {
        // The caller can tell this result apart from a chosen range, which SelectRangeItemAction
        // returns with code 100.
        this.activity.setResult(1000);
        this.activity.finish();
    }
}
