package com.zalrorix.dallanex.myMoney.model;

import java.text.SimpleDateFormat;

/**
 * One row of the account record table.
 */
public class MoneyRecord extends CardKey {

	private static final long serialVersionUID = 1L;

	private long id;
	private String money;
	private String currency;
	private String transactionType;
	private String date;
	private String clock;
	private String readState;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBankCode() {
		return getBankId();
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/** "income" for income, anything else for an expense. */
	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getClock() {
		return clock;
	}

	public void setClock(String clock) {
		this.clock = clock;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	/** The record's date and time in epoch milliseconds, or 0 when they don't parse. */
	public long getTime() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + clock).getTime();
		} catch (Exception e) {
			return 0L;
		}
	}
}
