package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

/**
 * Button handler that only clears the static alertBuilder. It does no dismissal work itself.
 */
final class AlertBuilderResetListener implements android.content.DialogInterface.OnClickListener {

    final AlarmAlertActivity activity;

    AlertBuilderResetListener(final AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        AlarmAlertActivity.alertBuilder = null;
    }

}
