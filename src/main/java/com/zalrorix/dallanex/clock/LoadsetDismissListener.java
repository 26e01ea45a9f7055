package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * dismiss listener
 */
final class LoadsetDismissListener implements DialogInterface.OnDismissListener {
    /**
     * On dismissal, records a dialog-no click for the load-set page and clears busy so another
     * save can start. The activity stays open.
     */
    final loadsetActivity activity;

    LoadsetDismissListener(loadsetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DataCollectActionData data = new DataCollectActionData();
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setModule(DataCollectActionData.MODULE_ALARM);
        data.setPage(DataCollectActionData.PAGE_LOAD_SET);
        data.setName(DataCollectActionData.NAME_DIALOG_NO);
        ActionCollector.getInstance().addData(data);

        activity.busy = false;
    }
}
