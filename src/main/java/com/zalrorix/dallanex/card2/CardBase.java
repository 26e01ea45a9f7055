/*
 * Abstract base for card records. It holds the card's text fields, a flag and a numeric userId on
 * top of Record's label and flags. The no-arg constructor draws userId from CardDao's generator
 * and the byte constructor leaves it at 0. Both constructors set flag to 1.
 */
package com.zalrorix.dallanex.card2;

import com.zalrorix.dallanex.card.CardDao;

import java.io.Serializable;

/**
 * 卡库的基类
 */
public abstract class CardBase extends Record implements Serializable {

	private final static long serialVersionUID = 6l;

	protected String          cardNumber       = "", holderName = "",
			creditLimit = "", issuer = "", note = "";
	protected int             flag             = 0;
	protected long            userId           = 0;

	public CardBase() {
		super();
		// Each no-arg construction consumes one id from the DAO generator.
		userId = CardDao.getInstance().generateId();
		flag = 1;
	}

	public CardBase(byte b) {
		super();
		flag = 1;
	}

	/**
	 * 【以下是getter方法】
	 */
	public final String getHolderName() {
		return holderName;
	}

	public final String getCardNumber() {
		return cardNumber;
	}

	public final int getFlag() {
		return flag;
	}

	public final String getCreditLimit() {
		return creditLimit;
	}

	public final String getIssuer() {
		return issuer;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getNote() {
		// Maps a null note to "", since setNote stores null as given.
		return note == null ? "" : note;
	}

	/**
	 * 【setter方法】
	 */
	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public final void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public final void setCreditLimit(String creditLimit) {
		// Null or whitespace-only input becomes "30000.00". Other input is kept untrimmed, e.g. "
		// 500 " stays " 500 ".
		this.creditLimit = (creditLimit == null || creditLimit.trim()
				.equals("")) ? "30000.00" : creditLimit;
	}

	public final void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public final void setNote(String note) {
		this.note = note;
	}

}
