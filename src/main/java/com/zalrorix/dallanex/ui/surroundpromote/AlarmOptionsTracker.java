/*
 * Handles taps on the set-alarm screen's option rows and logs each one as a menu-item click. The
 * clicked view's String tag picks the action. "set_date", "set_time" and "set_title" open the
 * matching ClockDialogHelper dialog, bound to the activity's picked time and to the text view that
 * shows the value. Any other tag opens SelectMusicActivity to choose a ringtone. While the static
 * SetAlarmActivity.isRingtonePicking flag is true, every tap is ignored.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.alarm.ClockDialogHelper;
import com.zalrorix.dallanex.clock.SelectMusicActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class AlarmOptionsTracker extends SetAlarmTrackerBase {

    AlarmOptionsTracker(SetAlarmActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        if (!SetAlarmActivity.isRingtonePicking) {
            // The cast expects every option row to carry a String tag. A row with no tag throws a
            // NullPointerException at the first equals.
            String tag = (String) view.getTag();
            ClockDialogHelper clockDialogHelper = new ClockDialogHelper(this.activity, this.activity.pickedTime);
            if (tag.equals("set_date")) {
                String mode = this.activity.mode;
                clockDialogHelper.showDateDialog(this.activity.dateText);
            } else if (tag.equals("set_time")) {
                String mode = this.activity.mode;
                clockDialogHelper.showTimeDialog(this.activity.timeText);
            } else if (tag.equals("set_title")) {
                String mode = this.activity.mode;
                clockDialogHelper.showTitleDialog(this.activity.infoText);
            } else {
                // Set before the picker starts, so a second tap cannot launch another picker while
                // the first is open.
                SetAlarmActivity.isRingtonePicking = true;
                Intent intent = new Intent(this.activity, SelectMusicActivity.class);
                // The current ringtone, if there is one, travels as a string under "urs". Request
                // code 9 is what the activity receives with the picker's result.
                if (this.activity.ringtoneUri != null) {
                    intent.putExtra("urs", String.valueOf(this.activity.ringtoneUri));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.activity.startActivityForResult(intent, 9);
            }
        }
    }
}
