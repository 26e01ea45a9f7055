/*
 * Validates and saves the alarm when the set-alarm screen's save button is tapped. It rejects a
 * date label that still shows its placeholder and a picked time that has already passed. It then
 * schedules the broadcast through AlarmScheduler and persists the alarm with saveAlarm. On success
 * it reports the alarm both as the activity result and as a "flush_list" broadcast, then finishes.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SaveAlarmTracker extends SetAlarmTrackerBase {

    SaveAlarmTracker(SetAlarmActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_SAVE;
    }

    @Override
    public final void onViewClicked(View view) {
        // Compares with the label's placeholder text, so an unset date is caught before any time
        // is computed.
        if (this.activity.dateText.getText().toString().trim().equals("设置提醒日期")) {
            Toast.makeText(this.activity, "请设置提醒日期", Toast.LENGTH_SHORT).show();
            return;
        }
        long pickedTime = this.activity.getPickedTimeInMillis();
        // A picked time equal to now passes; only times strictly before now are rejected.
        if (System.currentTimeMillis() > pickedTime) {
            Toast.makeText(this.activity, "您设置的提醒时间已过期，请重新设置", Toast.LENGTH_LONG).show();
            return;
        }
        if (this.activity.mode == "mode_set") {
            AlarmScheduler.scheduleAlarm(this.activity, "surround", this.activity.itemId, pickedTime, this.activity.ringtoneUriText);
        } else {
            // Outside "mode_set", the earlier registration for itemId is cancelled before the new
            // time is scheduled.
            AlarmScheduler.cancelAlarm(this.activity, "surround", this.activity.itemId, this.activity.ringtoneUriText);
            AlarmScheduler.scheduleAlarm(this.activity, "surround", this.activity.itemId, pickedTime, this.activity.ringtoneUriText);
        }
        // Scheduling happens before this save. A failed save therefore leaves the broadcast
        // registered and only shows the retry toast.
        if (this.activity.saveAlarm(pickedTime)) {
            Toast.makeText(this.activity, "您已成功设置提醒", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("itemid", this.activity.itemId);
            intent.putExtra("state", "add");
            intent.putExtra("alertbody", this.activity.alarm);
            // The caller gets result code 20000 with state "add". The broadcast carries state
            // "save" with the same id and alarm body.
            this.activity.setResult(20000, intent);
            Intent refreshIntent = new Intent("flush_list");
            refreshIntent.putExtra("itemid", this.activity.itemId);
            refreshIntent.putExtra("alertbody", this.activity.alarm);
            refreshIntent.putExtra("state", "save");
            this.activity.sendBroadcast(refreshIntent);
            this.activity.finish();
            return;
        }
        Toast.makeText(this.activity, "提醒保存失败,请重试!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }
}
