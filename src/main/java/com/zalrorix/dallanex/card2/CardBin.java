/*
 * Holds one bank card BIN entry: a long id, int fields such as status, cardNumberLength, cardType,
 * prevLength and billAccountPeriod, and strings for bank and kind, each with a plain getter and
 * setter. setCardKind is the only setter that alters its input, and toString prints every field.
 * It extends no class and does not implement Serializable, unlike the card and reminder entities
 * in this package.
 */
package com.zalrorix.dallanex.card2;

import org.zalrorix.framework.util.StringUtil;

/**
 * 银行卡bin信息
 */
public final class CardBin {

	private long   id;
	/**
	 * All int fields default to 0 until set.
	 */
	private int    status, cardNumberLength, cardType, prevLength,
			billAccountPeriod;
	/**
	 * prevName, bankName and cardKind start as "", while cardBinBankId, bankId and cardBinHisId
	 * start null.
	 */
	private String prevName = "", bankName = "", cardKind = "",
			cardBinBankId, bankId, cardBinHisId;

	/**
	 * id 为long类型
	 */
	public final long getId() {
		return id;
	}

	public final void setBillAccountPeriod(int billAccountPeriod) {
		this.billAccountPeriod = billAccountPeriod;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setCardBinHisId(String cardBinHisId) {
		this.cardBinHisId = cardBinHisId;
	}

	public final int getBillAccountPeriod() {
		return billAccountPeriod;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setPrevName(String prevName) {
		this.prevName = prevName;
	}

	public final int getStatus() {
		return status;
	}

	public final void setCardNumberLength(int cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final String getCardBinHisId() {
		return cardBinHisId;
	}

	public final void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public final void setCardKind(String cardKind) {
		// Input that StringUtil.isNotEmpty rejects is stored as "", so getCardKind returns ""
		// rather than the rejected value.
		if (StringUtil.isNotEmpty(cardKind)) {
			this.cardKind = cardKind;
		} else {
			this.cardKind = "";
		}
	}

	public final String getPrevName() {
		return prevName;
	}

	public final void setPrevLength(int prevLength) {
		this.prevLength = prevLength;
	}

	public final void setCardBinBankId(String cardBinBankId) {
		this.cardBinBankId = cardBinBankId;
	}

	public final int getCardNumberLength() {
		return cardNumberLength;
	}

	public final void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public final String getBankName() {
		return bankName;
	}

	public final String getCardKind() {
		return cardKind;
	}

	public final int getCardType() {
		return cardType;
	}

	public final String getCardBinBankId() {
		return cardBinBankId;
	}

	public final String getBankId() {
		return bankId;
	}

	public final int getPrevLength() {
		return prevLength;
	}

	@Override
	public final String toString() {
		// Prints all twelve fields; string ids that were never set appear as "null".
		return "CardBin [id=" + id + ", status=" + status + ", prevName="
				+ prevName + ", cardNumberLength=" + cardNumberLength
				+ ", bankName=" + bankName + ", cardKind=" + cardKind
				+ ", cardType=" + cardType + ", cardBinBankId=" + cardBinBankId
				+ ", bankId=" + bankId + ", prevLength=" + prevLength
				+ ", cardBinHisId=" + cardBinHisId + ", billAccountPeriod="
				+ billAccountPeriod + "]";
	}

}
