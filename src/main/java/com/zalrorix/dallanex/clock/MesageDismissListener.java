package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Runs on every dismissal of the message-alarm dialog, whatever closed it. It records a dialog-no
 * click and then finishes the activity.
 */
final class MesageDismissListener implements DialogInterface.OnDismissListener {
    final MesageAlarmActivity activity;

    MesageDismissListener(MesageAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        DataCollectActionData data = new DataCollectActionData();
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setModule(DataCollectActionData.MODULE_ALARM);
        data.setPage(DataCollectActionData.PAGE_MESSAGE_ALARM);
        data.setName(DataCollectActionData.NAME_DIALOG_NO);
        ActionCollector.getInstance().addData(data);

        // Finishing comes after the record is queued, so the record is added even though the page
        // closes.
        activity.finish();
    }
}
