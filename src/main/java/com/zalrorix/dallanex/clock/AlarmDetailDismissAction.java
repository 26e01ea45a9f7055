package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

final class AlarmDetailDismissAction implements DialogInterface.OnCancelListener {
    final AlarmDetaiAcitivity activity;

    AlarmDetailDismissAction(AlarmDetaiAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AlarmDetaiAcitivity.alertBuilder = null;
    }
}
