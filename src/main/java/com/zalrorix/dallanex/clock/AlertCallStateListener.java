package com.zalrorix.dallanex.clock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;

/**
 * On any non-idle call state, closes an alert that has not been shown yet and keeps its data in a
 * static field.
 */
final class AlertCallStateListener extends PhoneStateListener {
    final AlarmAlertActivity activity;

    AlertCallStateListener(final AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        // Ringing and off-hook both take the default branch. Only idle is ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            default:
                if (!activity.alertShown) {
                    AlarmAlertActivity.resetAlarmState(activity);
                    // playMode must be non-null. A mode other than these three saves nothing, but
                    // the sound still stops and the screen still closes.
                    if (activity.playMode.equals("repeat")
                            || activity.playMode.equals("simple")) {
                        AlarmAlertActivity.pendingAlarm = AlarmInfoParser.parse(activity, activity.playMode);
                    } else if (activity.playMode.equals("surround")) {
                        AlarmAlertActivity.currentSurroundInfo = PromoteHelper.buildCollectInfo(activity, activity.playMode);
                    }
                    AlarmAlertActivity.clearAlarmState(activity);
                    activity.finish();
                }
        }
    }
}
