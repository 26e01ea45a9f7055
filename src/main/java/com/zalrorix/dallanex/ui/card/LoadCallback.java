package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.myMoney.AccountBillAdapter;
import com.zalrorix.dallanex.myMoney.AccountDataManager;
import com.zalrorix.dallanex.myMoney.MoneyFilter;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The account page's records of one card and currency, grouped by month, newest first: loaded by
 * CardLoadTask, then shown in the page's list.
 */
final class LoadCallback {

	final CardDetailActivity activity;
	private final LinkedList<String> months = new LinkedList<String>();
	private final ArrayList<LinkedList<MoneyRecord>> records = new ArrayList<LinkedList<MoneyRecord>>();

	LoadCallback(CardDetailActivity activity, byte unused) {
		this.activity = activity;
	}

	void load(AccountQuery query) {
		MoneyFilter filter = new MoneyFilter();
		filter.setCardId(query.getCardId());
		filter.setBankId(query.getBankId());
		filter.setCardType(query.getCardType());
		filter.setCardNum(query.getCardNum());
		AccountDataManager.getInstance();
		LinkedList all = AccountDataManager.queryMonthRecords(-1L, filter);
		String currency = query.getCurrency();
		for (Object o : all) {
			MoneyRecord r = (MoneyRecord) o;
			if (currency != null && currency.length() > 0 && !currency.equals(r.getCurrency())) {
				continue;
			}
			String month = r.getDate().length() >= 7 ? r.getDate().substring(0, 7) : r.getDate();
			if (months.isEmpty() || !months.getLast().equals(month)) {
				months.add(month);
				records.add(new LinkedList<MoneyRecord>());
			}
			records.get(records.size() - 1).add(r);
		}
	}

	void onLoaded() {
		activity.loadProgress.setVisibility(View.GONE);
		if (months.isEmpty()) {
			activity.accountBlankImg.setVisibility(View.VISIBLE);
			return;
		}
		activity.accountList.setAdapter(new AccountBillAdapter(activity, months, records));
		activity.accountList.setGroupIndicator(null);
		activity.accountList.expandGroup(0);
		activity.accountList.setOnGroupClickListener(activity.groupClickListener);
		activity.accountList.setOnChildClickListener(activity.childClickListener);
		activity.accountList.setVisibility(View.VISIBLE);
	}
}
