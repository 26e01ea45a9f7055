package com.zalrorix.dallanex.myMoney;

/**
 * Conditions of an account record query: the card's bank, type and number (matched by its tail)
 * and the read state; "allstate" or no state means any.
 */
public class AccountFilter {

	private long cardId = -1L;
	private String bankId;
	private int cardType;
	private String cardNum;
	private String loanType;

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

	public String getLoanType() {
		return loanType;
	}

	/** The read state: "u" unread, "r" read. */
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	public void setStatus(String status) {
		loanType = status;
	}

	public void setReadState(String state) {
		loanType = state;
	}

	public void setBankCode(String bankCode) {
		bankId = bankCode;
	}

	public void setCardNumber(String number) {
		cardNum = number;
	}

	/** Records are kept per device, not per user, and always come newest first. */
	public void setUserId(String userId) {
	}

	public void setOrderBy(String column) {
	}
}
