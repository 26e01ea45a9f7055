package com.zalrorix.dallanex.myMoney.model;

import java.io.Serializable;

/**
 * The card that an account record, a currency page or a record query is about: its bank, card
 * type and number.
 */
public class CardKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankId;
	private int cardType;
	private String cardNum;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
