package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Save button on the set-alarm page. It validates the picked time, schedules the alarm and stores
 * it.
 */
final class SaveAlarmTracker extends SetAlarmTrackerBase {
    final SetAlarmActivity hostActivity;

    SaveAlarmTracker(SetAlarmActivity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_SAVE;
    }

    @Override
    public final void onViewClicked(View view) {
        // The date view still holding its placeholder text means no date was ever picked.
        if (this.hostActivity.dateText.getText().toString().trim().equals("设置提醒日期")) {
            Toast.makeText(this.hostActivity, "请设置提醒日期", Toast.LENGTH_SHORT).show();
            return;
        }
        long pickedTime = this.hostActivity.getPickedTimeInMillis();
        // A time already in the past is rejected, so a saved alarm always starts in the future.
        if (System.currentTimeMillis() > pickedTime) {
            Toast.makeText(this.hostActivity, "您设置的提醒时间已过期，请重新设置", Toast.LENGTH_LONG).show();
            return;
        }
        // Any mode other than "mode_set" edits an existing alarm. The old PendingIntent is
        // cancelled before the new time is scheduled.
        if (this.hostActivity.mode == "mode_set") {
            AlarmScheduler.scheduleAlarm(this.hostActivity, "surround", this.hostActivity.itemId, pickedTime, this.hostActivity.ringtoneUriText);
        } else {
            AlarmScheduler.cancelAlarm(this.hostActivity, "surround", this.hostActivity.itemId, this.hostActivity.ringtoneUriText);
            AlarmScheduler.scheduleAlarm(this.hostActivity, "surround", this.hostActivity.itemId, pickedTime, this.hostActivity.ringtoneUriText);
        }
        // The caller gets state "add" through setResult, but the "flush_list" broadcast carries
        // state "save". Both carry the same itemid and alert body.
        if (this.hostActivity.saveAlarm(pickedTime)) {
            Toast.makeText(this.hostActivity, "您已成功设置提醒", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("itemid", this.hostActivity.itemId);
            intent.putExtra("state", "add");
            intent.putExtra("alertbody", this.hostActivity.alarm);
            this.hostActivity.setResult(20000, intent);
            Intent refreshIntent = new Intent("flush_list");
            refreshIntent.putExtra("itemid", this.hostActivity.itemId);
            refreshIntent.putExtra("alertbody", this.hostActivity.alarm);
            refreshIntent.putExtra("state", "save");
            this.hostActivity.sendBroadcast(refreshIntent);
            this.hostActivity.finish();
            return;
        }
        Toast.makeText(this.hostActivity, "提醒保存失败,请重试!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }
}
