package com.zalrorix.dallanex.ui.scansms;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.util.List;

/**
 * On scanMessageWhat, loads every card and builds record info through MyMoneyManager for each card
 * whose flag is 1.
 */
final class ScanResultHandler extends Handler {
	final DallanexScanSmsProcessActivity activity;

	ScanResultHandler(final DallanexScanSmsProcessActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == this.activity.scanMessageWhat) {
			// 查询卡列表信息
			CardDao.open();
			List<CardBean> cardDataList = CardDao.loadCards();
			int cardCount = cardDataList.size();
			MyMoneyManager manager = null;
			for (int idx = 0; idx < cardCount; idx++) {
				CardBean cardValue = cardDataList.get(idx);
				if (cardValue.getFlag() == 1) {
					manager = MyMoneyManager.getInstance();
					BillPeriod period = manager.updateCurrentBill(
							cardValue.getCardNumber(), cardValue.getNote(),
							cardValue.getCardHolder(), cardValue);
					if (period != null) {
						String repayDate = period.getRepayDate();
						// A repay date containing "-" is split on it. Otherwise, the selected
						// year, selected index and a day offset from the card's bill and repay
						// dates fill the three parts.
						String[] repayParts = new String[3];
						if(repayDate != null&&repayDate.contains("-")){
							repayParts = repayDate.split("-");
						}else{
							repayParts[0]=String.valueOf(AppState.selectedYear);
							repayParts[1]=String.valueOf(AppState.selectedIndex);
							repayParts[2]=String.valueOf(DateUtil.resolveDayOffset(cardValue.getBillDate(), cardValue.getRepayDate()));
						}
					}
				}
			}
		}
	}
}
