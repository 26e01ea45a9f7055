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
		// Deletes the card's item records off the UI thread.
		MyMoneyManager.getInstance();
		MyMoneyManager.addBillPeriodsFromBills(this.handler.activity.cardInfo);
	}
}
