package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

final class AlarmDetailCancelAction implements DialogInterface.OnClickListener {
    final AlarmDetaiAcitivity activity;

    AlarmDetailCancelAction(AlarmDetaiAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmDetaiAcitivity.alertBuilder = null;
    }
}
