package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;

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
		// The chosen day goes to the card store, alarmData and the card's stored bill periods (as
		// the card edit page moves them), so the returned alarm, this page, the card detail and
		// the home row read it back.
		CardDao.updateRepayDate(this.owner.activity.cardId, this.owner.activity.selectedDay);
		this.owner.activity.alarmInfo.setRepayDate(this.owner.activity.selectedDay);
		DallanexCardEdit2Activity.updateRepayDate(this.owner.activity.alarmInfo, this.owner.activity.selectedDay);
		// A credit card's reminder is set by its current bill period, so the page reads it again.
		if (this.owner.activity.billInfo != null) {
			this.owner.activity.billInfo = MyMoneyManager.updateCurrentBill(this.owner.activity.alarmInfo.getCardNumber(),
					this.owner.activity.alarmInfo.getNote(), this.owner.activity.alarmInfo.getCardKey(), this.owner.activity.alarmInfo);
		}
		// The wheel opens on defaultDay next time, so it follows the stored day.
		this.owner.activity.defaultDay = this.owner.activity.selectedDay;
		this.owner.activity.dialogA.cancel();
	}
}
