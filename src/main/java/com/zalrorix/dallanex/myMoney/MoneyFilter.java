package com.zalrorix.dallanex.myMoney;

/**
 * Conditions of a card's monthly record query: the card's bank, type and number tail and a
 * record date prefix such as "2026-12".
 */
public class MoneyFilter {

	private long cardId = -1L;
	private String bankId;
	private int cardType;
	private String cardNum;
	private String date;

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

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

	public void setType(int type) {
		cardType = type;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setNumber(String number) {
		cardNum = number;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
