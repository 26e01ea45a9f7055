/*
 * Confirms the alarm time picker. It reads both wheels, formats them as hour:minute text, shows
 * that text, saves it to the card and copies it to alarmInfo before closing the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.clockwidget.WheelView;

final class TimeConfirmClickListener implements View.OnClickListener {
    final WheelView hourWheel;
    final WheelView minuteWheel;
    final CardAlarmTracker owner;

    TimeConfirmClickListener(CardAlarmTracker cardAlarmTracker, WheelView hourWheel, WheelView minuteWheel) {
        this.owner = cardAlarmTracker;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.alarmHour = this.hourWheel.getCurrentItem();
        this.owner.activity.alarmMinute = this.minuteWheel.getCurrentItem();
        String localsetStr;
        // Minutes are zero-padded to two digits
        if (this.owner.activity.alarmMinute < 10) {
            localsetStr = String.valueOf(this.owner.activity.alarmHour) + ":0" + String.valueOf(this.owner.activity.alarmMinute);
        } else {
            localsetStr = String.valueOf(this.owner.activity.alarmHour) + ":" + String.valueOf(this.owner.activity.alarmMinute);
        }
        this.owner.activity.tvTimeValue.setText(localsetStr);
        CardDao.getInstance();
        // The DAO and alarmInfo receive exactly the string shown on screen.
        CardDao.updateAlarmTime(this.owner.activity.cardId, localsetStr);
        this.owner.activity.alarmInfo.setRingTime(localsetStr);
        this.owner.activity.skipResult = false;
        this.owner.activity.dialogB.cancel();
    }
}
