package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.myMoney.MyMoneyManager;

final class BillPeriodUpdateThread extends Thread {
	final BillSyncHandler handler;

	BillPeriodUpdateThread(
			BillSyncHandler billSyncHandler,
			String newBillPeriod) {
		// The text argument is used only as the thread name.
		super(newBillPeriod);
		this.handler = billSyncHandler;
	}

	@Override
	public final void run() {
		// Adds a bill period for each of the card's bills, off the UI thread.
		MyMoneyManager.getInstance();
		MyMoneyManager.addBillPeriodsFromBills(this.handler.activity.cardInfo);
	}
}
