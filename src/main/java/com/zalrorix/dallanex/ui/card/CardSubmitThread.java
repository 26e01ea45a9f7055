/*
 * Runs after a card is submitted and does work only for cards with flag 1. It refreshes the
 * current bill through MyMoneyManager and takes the repayment date from that bill. It then
 * schedules a repeating reminder alarm for that date, using the card's ring time, advance days,
 * ring bell and the given timestamp. Finally it writes the bill and repay dates onto the
 * activity's card.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.ui.util.AlarmScheduler;
import com.zalrorix.dallanex.ui.util.DateUtil;

final class CardSubmitThread extends Thread {
	final long timestamp;
	final CardBean cardInfo;
	final DallanexCardEdit2Activity activity;
	
	CardSubmitThread(DallanexCardEdit2Activity activity, CardBean cardData, long timestamp) {
		this.activity = activity;
		this.cardInfo = cardData;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		if (cardInfo.getFlag() == 1) {
			MyMoneyManager.getInstance();
			String repaymentDate = MyMoneyManager
					.updateCurrentBill(cardInfo.getCardNumber(),
							cardInfo.getNote(), cardInfo.getCardId(),
							cardInfo).getRepayDate();
			String[] repaymentDateArray = new String[3];
			// A date containing "-" is split on it, and only its first three parts are used.
			// Otherwise the year and month come from AppState's selected values and the day from
			// DateUtil.resolveDayOffset applied to the bill and repay dates.
			if (repaymentDate != null && repaymentDate.contains("-")) {
				repaymentDateArray = repaymentDate.split("-");
			} else {
				repaymentDateArray[0] = String.valueOf(AppState.selectedYear);
				repaymentDateArray[1] = String.valueOf(AppState.selectedMonth);
				repaymentDateArray[2] = String.valueOf(DateUtil
						.resolveDayOffset(cardInfo.getBillDate(),
								cardInfo.getRepayDate()));
			}
			AlarmScheduler alarmScheduler = new AlarmScheduler(activity);
			// Integer.parseInt throws NumberFormatException on any part that is not a plain
			// integer, which ends this thread before the alarm is scheduled.
			int year = Integer.parseInt(repaymentDateArray[0]);
			int month = Integer.parseInt(repaymentDateArray[1]);
			int day = Integer.parseInt(repaymentDateArray[2]);
			String ringTime = cardInfo.getRingTime();
			cardInfo.getHolderName();
			cardInfo.getCardNumber();
			int advanceDays = cardInfo.getClockAdvanceDays();
			String ringBell = cardInfo
					.getClockRingBell();
			alarmScheduler.scheduleRepeatingAlarm(year, month, day, ringTime,
					advanceDays, timestamp, ringBell);
			DallanexCardEdit2Activity.updateBillDate(activity.card, cardInfo
					.getBillDate());
			DallanexCardEdit2Activity.updateRepayDate(activity.card, cardInfo
					.getRepayDate());
		}
	}
}
