/*
 * Handles the four repeat options in the alarm period dialog. Each option clears skipResult, sets
 * repeatMode to a value from 0 to 3 and shows the matching label. The choice is then saved as a
 * string to the card's alarm period, copied into alarmInfo, and the dialog closes.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class PeriodOptionClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final LinearLayout layout1;
    final LinearLayout layout2;
    final LinearLayout layout3;
    final LinearLayout layout4;
    final CardAlarmTracker owner;

    PeriodOptionClickListener(CardAlarmTracker owner, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4, CustomDialog dialog) {
        this.owner = owner;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // layout1 to layout4 map to mode 0 no repeat, 1 weekly, 2 monthly and 3 yearly, following
        // the string each one shows.
        if (view == this.layout1) {
            this.owner.activity.skipResult = false;
            this.owner.activity.repeatMode = 0;
            this.owner.activity.tvDetail.setText(this.owner.activity.context.getString(R.string.dallanex_cardmanage_alarm_period_no));
        } else if (view == this.layout2) {
            this.owner.activity.skipResult = false;
            this.owner.activity.repeatMode = 1;
            this.owner.activity.tvDetail.setText(this.owner.activity.context.getString(R.string.dallanex_cardmanage_alarm_period_weekly));
        } else if (view == this.layout3) {
            this.owner.activity.skipResult = false;
            this.owner.activity.repeatMode = 2;
            this.owner.activity.tvDetail.setText(this.owner.activity.context.getString(R.string.dallanex_cardmanage_alarm_period_monthly));
        } else if (view == this.layout4) {
            this.owner.activity.skipResult = false;
            this.owner.activity.repeatMode = 3;
            this.owner.activity.tvDetail.setText(this.owner.activity.context.getString(R.string.dallanex_cardmanage_alarm_period_yearly));
        }
        // The save runs for any clicked view, so a view that matches no option writes the previous
        // repeatMode again unchanged.
        CardDao.getInstance();
        CardDao.updateAlarmPeriod(this.owner.activity.cardId, String.valueOf(this.owner.activity.repeatMode));
        // The same mode number is stored as the alarm's advance days; for example, weekly stores
        // 1.
        this.owner.activity.alarmInfo.setClockAdvanceDays(this.owner.activity.repeatMode);
        this.dialog.dismiss();
    }
}
