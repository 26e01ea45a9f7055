/*
 * Handler tied to the card detail activity that starts the bill sync worker threads for message
 * codes 9990 and 9991, each reading card data from this handler's activity; other codes are
 * ignored.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;

final class BillSyncHandler extends Handler {
	final DallanexCardDetailActivity activity;

	BillSyncHandler(
			 DallanexCardDetailActivity dallanexCardDetailActivity) {
		super();
		this.activity = dallanexCardDetailActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 9990 :
				new BillRecordSyncThread(this).start();
			case 9991 :
				new BillPeriodUpdateThread(this, "update billPeriod for bill").start();
				break;
			default :
				break;
		}
	}
}
