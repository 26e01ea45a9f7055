package com.zalrorix.dallanex.myMoney;

import com.zalrorix.dallanex.myMoney.model.CardKey;

/**
 * Conditions of an account record query: the card's bank, type and number (matched by its tail)
 * and the read state; "allstate" or no state means any.
 */
public class AccountFilter extends CardKey {

	private long cardId = -1L;
	private String loanType;

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public void setType(int type) {
		setCardType(type);
	}

	public void setNumber(String number) {
		setCardNum(number);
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
		setBankId(bankCode);
	}

	public void setCardNumber(String number) {
		setCardNum(number);
	}

	/** Records are kept per device, not per user, and always come newest first. */
	public void setUserId(String userId) {
	}

	public void setOrderBy(String column) {
	}
}
