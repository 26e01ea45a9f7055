package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * cancel button click listener
 */
final class LoadsetCancelAction extends LoadSetTrackingHandler {
    /**
     * Cancel button. It closes the set screen without saving and is tracked under the cancel
     * element through LoadSetTrackingHandler.
     */
    LoadsetCancelAction(loadsetActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_CANCEL;
    }

    @Override
    public final void onViewClicked(View view) {
        activity.finish();
    }
}
