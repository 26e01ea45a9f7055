package com.zalrorix.dallanex.myMoney;

/**
 * Conditions of a card's monthly record query: the card's bank, type and number tail, as in an
 * AccountFilter, and a record date prefix such as "2026-12".
 */
public class MoneyFilter extends AccountFilter {

	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
