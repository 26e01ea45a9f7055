package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;

final class RepayDayClickListener implements View.OnClickListener {
	final CardAlarmTracker owner;

	RepayDayClickListener(CardAlarmTracker tracker) {
		this.owner = tracker;
	}

	@Override
	public final void onClick(View view) {
		// The label is "每月" plus the day plus "日"; for example, day 15 gives "每月15日".
		this.owner.activity.tvDayValue.setText("每月" + String.valueOf(this.owner.activity.selectedDay) + "日");
		this.owner.activity.skipResult = false;
		CardDao.init();
		// The chosen day goes to both the card store and alarmData, so the returned alarm matches
		// the store.
		CardDao.updateRepayDate(this.owner.activity.cardId, this.owner.activity.selectedDay);
		this.owner.activity.alarmInfo.setRepayDate(this.owner.activity.selectedDay);
		// The wheel opens on defaultDay next time, so it follows the stored day.
		this.owner.activity.defaultDay = this.owner.activity.selectedDay;
		this.owner.activity.dialogA.cancel();
	}
}
