package com.zalrorix.dallanex.myMoney;

import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A card's currencies with each one's income and expense totals, in the order the newest records
 * name them, and the position of a wanted currency among them.
 */
public class CurrencySelector {

	private String firstCurrency = "";
	private int currencyIndex;

	public ArrayList selectCurrencies(CardInfo card, String currency) {
		AccountFilter filter = new AccountFilter();
		filter.setCardId(card.getCardId());
		filter.setBankId(card.getBankId());
		filter.setCardType(card.getCardType());
		filter.setCardNum(card.getCardNum());
		filter.setStatus("allstate");
		AccountDataManager.getInstance();
		LinkedList records = AccountDataManager.queryRecords(-1L, filter);
		ArrayList<AccountQuery> list = new ArrayList<AccountQuery>();
		ArrayList<BigDecimal[]> sums = new ArrayList<BigDecimal[]>();
		for (Object o : records) {
			MoneyRecord r = (MoneyRecord) o;
			int i = 0;
			while (i < list.size() && !list.get(i).getCurrency().equals(r.getCurrency())) {
				i++;
			}
			if (i == list.size()) {
				AccountQuery q = new AccountQuery();
				q.setCurrency(r.getCurrency());
				q.setCardId(card.getCardId());
				q.setBankId(card.getBankId());
				q.setBankName(card.getBankName());
				q.setCardType(card.getCardType());
				q.setCardNum(card.getCardNum());
				list.add(q);
				sums.add(new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
			}
			BigDecimal money;
			try {
				money = new BigDecimal(r.getMoney().trim());
			} catch (Exception e) {
				money = BigDecimal.ZERO;
			}
			int k = "income".equals(r.getTransactionType()) ? 0 : 1;
			sums.get(i)[k] = sums.get(i)[k].add(money);
		}
		currencyIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIncome(sums.get(i)[0].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			list.get(i).setOutcome(sums.get(i)[1].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			if (list.get(i).getCurrency().equals(currency)) {
				currencyIndex = i;
			}
		}
		firstCurrency = list.isEmpty() ? "" : list.get(0).getCurrency();
		return list;
	}

	public String getFirstCurrency() {
		return firstCurrency;
	}

	public int getCurrencyIndex() {
		return currencyIndex;
	}
}
