/*
 * Holds aggregated figures for one bank or card. These are a bill count, the total, repaid,
 * minimum and remaining amounts, monthly and total income and outcome, and identifying strings
 * such as bank name, card number, signature, note, read state and period. It is plain storage:
 * each setter stores its argument, and no field is computed from another.
 */
package com.zalrorix.dallanex.myMoney.bill;

/**
 * 账单汇总数据对象。
 */
public final class BillSummary {

	/**
	 * Starts at 0 and changes only through setCount(int).
	 */
	private int count;
	/**
	 * 银行名称
	 */
	private String bankName;
	private String note;
	/**
	 * These amounts are doubles, unlike the string amounts in BillPeriod and BillRecord, so they
	 * carry binary floating-point rounding.
	 */
	private double totalMoney;
	private double repayMoney;
	private double minRepayMoney;
	private double restMoney;
	private String period;


	/**
	 * Amounts start at zero and note at empty; bankName and period stay null until setBankName and
	 * setPeriod set them.
	 */
	public BillSummary(){
		note = "";
		totalMoney = 0D;
		repayMoney = 0D;
		minRepayMoney = 0D;
		restMoney = 0D;
	}

	public String getNote() {
		return note;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getBankName() {
		return bankName;
	}

	public void setRepayMoney(double repayMoney) {
		this.repayMoney = repayMoney;
	}


	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getCount() {
		return count;
	}

	public void setMinRepayMoney(double minRepayMoney) {
		this.minRepayMoney = minRepayMoney;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setRestMoney(double restMoney) {
		this.restMoney = restMoney;
	}

	public double getRepayMoney() {
		return repayMoney;
	}

	public double getMinRepayMoney() {
		return minRepayMoney;
	}

	public double getRestMoney() {
		return restMoney;
	}

	public String getPeriod() {
		return period;
	}

	/**
	 * bankId is an int here but a String in BillRecord, and it starts at 0.
	 */
	private int bankId;
	private String cardNumber = "";
	private String cardSignature = "";
	private String readState = "";
	/**
	 * The constructor does not assign these four, so they start at Java's default 0.0, the same
	 * value the constructor gives the other amounts explicitly.
	 */
	private double monthIncome;
	private double monthOutcome;
	private double totalIncome;
	private double totalOutcome;

	public void setBankId(int bankId) { this.bankId = bankId; }
	public int getBankId() { return bankId; }
	public String getReadState() { return readState; }
	public String getCardNumber() { return cardNumber; }
	public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
	public String getCardSignature() { return cardSignature; }
	public void setCardSignature(String cardSignature) { this.cardSignature = cardSignature; }
	public void setReadState(String readState) { this.readState = readState; }
	public double getMonthIncome() { return monthIncome; }
	public void setMonthIncome(double monthIncome) { this.monthIncome = monthIncome; }
	public double getMonthOutcome() { return monthOutcome; }
	public void setMonthOutcome(double monthOutcome) { this.monthOutcome = monthOutcome; }
	public double getTotalIncome() { return totalIncome; }
	public void setTotalIncome(double totalIncome) { this.totalIncome = totalIncome; }
	public double getTotalOutcome() { return totalOutcome; }
	public void setTotalOutcome(double totalOutcome) { this.totalOutcome = totalOutcome; }
}
