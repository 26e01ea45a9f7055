package com.zalrorix.dallanex.myMoney.model;

/**
 * One currency page of a card's account records: the card it belongs to and that currency's
 * income and outcome totals.
 */
public final class AccountQuery extends CardKey {

	private static final long serialVersionUID = 1L;

	private String currency = "";
	private String holderName = "";
	private int cardKind;
	private String cardNo = "";
	private String serviceNumber = "";
	private byte[] icon;
	private String cardTail = "";
	private int flag;
	private String income = "0";
	private String outcome = "0";

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public int getCardKind() {
		return cardKind;
	}

	public void setCardKind(int cardKind) {
		this.cardKind = cardKind;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public String getCardTail() {
		return cardTail;
	}

	public void setCardTail(String cardTail) {
		this.cardTail = cardTail;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	private long cardId;
	private String bankName;
	private byte[] bankLogo;

	public String getExpense() {
		return outcome;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public byte[] getBankLogo() {
		return bankLogo;
	}

	public void setBankLogo(byte[] bankLogo) {
		this.bankLogo = bankLogo;
	}
}
