/*
 * Background thread that asks MyMoneyManager for at most one matching account record for the
 * activity's card. For each record returned, it builds a BillPeriod from the record's date and the
 * card's bill and repay days, then passes it to removeInfo. All card data is read through the
 * handler's activity.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.DateUtil;
import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;

final class BillRecordSyncThread extends Thread {
	final BillSyncHandler handler;

	BillRecordSyncThread(BillSyncHandler billSyncHandler) {
		super();
		this.handler = billSyncHandler;
	}

	@Override
	public final void run() {
		String cardNumber = this.handler.activity.cardInfo.getCardNumber();
		String category = this.handler.activity.cardInfo.getCategory();
		String period = this.handler.activity.cardInfo.getPeriod();
		new LinkedList<BillPeriod>();
		RecordQuery query = new RecordQuery();
		query.setCategory(category);
		query.setLimit(1);
		// With no card period the query matches on the card number as keyword, otherwise on the
		// period; both start from the card's row id.
		if (StringUtil.isEmpty(period)) {
			query.setKeyword(cardNumber);
			query.setStartTime(this.handler.activity.cardInfo.getRowId());
		} else {
			query.setPeriod(period);
			query.setStartTime(this.handler.activity.cardInfo.getRowId());
		}
		MyMoneyManager.getInstance();
		LinkedList<AccountRecord> records = MyMoneyManager.queryRecordsByFilter(query);
		int i = 0;
		while (i < records.size()) {
			AccountRecord record = records.get(i);
			String date = record.getDate();
			// The card's bill day and repay day are each resolved against the record's date to
			// give the period's actual days.
			BillPeriod billPeriod = new BillPeriod(cardNumber, date, DateUtil.resolvePeriodDay(this.handler.activity.cardInfo.getBillDay(), date), DateUtil.resolvePeriodDay(this.handler.activity.cardInfo.getRepayDay(), date));
			billPeriod.setRemark(category);
			billPeriod.setNextPeriod(period);
			billPeriod.setPrevPeriod(this.handler.activity.cardInfo.getBankId());
			MyMoneyManager.getInstance();
			MyMoneyManager.removeInfo(billPeriod);
			i++;
		}
	}
}
