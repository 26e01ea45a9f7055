package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * Opens the alarm editor for this surround item, drops the newest queued surround alert and closes
 * this screen.
 */
final class SurroundSetListener implements android.content.DialogInterface.OnClickListener {
    final AlarmAlertActivity activity;
    final ShareInfo item;

    SurroundSetListener(final AlarmAlertActivity activity, final ShareInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.stopService(new Intent("com.zalrorix.clock.alarmservice").setPackage("com.zalrorix.dallanex"));
        AlarmAlertActivity.clearAlarmState(activity);

        Intent intent = new Intent(activity, SetAlarmActivity.class);
        intent.putExtra("itemid", item.getTitle());
        intent.putExtra("showmodify", false);
        // setFlags replaces all flags. NO_USER_ACTION stops onUserLeaveHint from firing on this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        activity.startActivity(intent);
        
        // An empty list throws IndexOutOfBoundsException here.
        AlarmAlertActivity.surroundAlerts.remove(AlarmAlertActivity.surroundAlerts.size()-1);
        
        AlarmAlertActivity.resetAlarmState(activity);
        activity.finish();
    }

}
