package com.zalrorix.dallanex.myMoney.model;

import java.io.Serializable;

/**
 * One row of the bill table: a card's bill of one period.
 */
public class MoneyItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String billDate;
	private String money;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
