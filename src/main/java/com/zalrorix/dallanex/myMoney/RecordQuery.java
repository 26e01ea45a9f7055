/*
 * Carries the filter, sort and paging settings for a record query and lets accessors with
 * different names share the same fields. Setters such as setMonth, setServiceNumber, setCurrency
 * and setCardTail write to account, category, amountType and period. Getters such as getDate,
 * getBankId and getCardNumber read those same fields back, so a value set under one name is
 * visible under the other.
 */
package com.zalrorix.dallanex.myMoney;

public final class RecordQuery {
	
	private String keyword;
	
	private String category;
	
	private String state;
	
	private String account;
	
	private String incomeType;
	
	private String sortField;
	
	private String period;
	
	private long startTime;
	
	private long endTime;
	
	private int limit;
	
	private String tag;
	
	private String group;
	
	private String amountType;
	
	private long id;
	
	private String note;
	
	private boolean ascending;
	
	public final void setAmountType(String amountType) {
		this.amountType=amountType;
	}
	
	public final void setNote(String note) {
		this.note=note;
	}
	
	public final String getAmountType() {
		return amountType;
	}

	/**
	 * Sets period to all, state to allstate, limit to 3, id to -1 and ascending to true.
	 * incomeType and amountType are each assigned twice, and the later values, allcome and
	 * allmoney, are the ones kept.
	 */
	public RecordQuery() {
		this.keyword="";
		this.category="";
		this.state="allstate";
		this.account="";
		this.incomeType="";
		this.sortField="record_time";
		this.amountType="";
		this.period="all";
		this.note="";
		this.id=-1;
		this.limit=3;
		this.startTime=0;
		this.tag=null;
		this.group="family";
		this.endTime=0;
		this.ascending = true;
		this.incomeType="allcome";
		this.amountType="allmoney";
	}
	
	public final void setLimit(int limit) {
		this.limit=limit;
	}
	
	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime=startTime;
	}

	
	public final void setKeyword(String keyword) {
		this.keyword=keyword;
	}
	
	public final String getKeyword() {
		return keyword;
	}
	
	public final void setEndTime(long endTime) {
		this.endTime=endTime;
	}
	
	public final String getNote() {
		return note;
	}

	public final void setCategory(String category) {
		this.category=category;
	}
	
	public final long getId() {
		return id;
	}
	
	public final void setState(String state) {
		this.state=state;
	}
	
	public final String getCategory() {
		return category;
	}
	
	public final void setAccount(String account) {
		this.account=account;
	}
	
	public final String getState() {
		return state;
	}
	
	public final void setIncomeType(String incomeType) {
		this.incomeType=incomeType;
	}
	
	public final String getAccount() {
		return account;
	}
	
	
	
	public final void setSortField(String sortField) {
		this.sortField=sortField;
	}
	
	public final String getIncomeType() {
		return incomeType;
	}
	
	public final void setPeriod(String period) {
		this.period=period;
	}
	
	public final String getSortField() {
		return sortField;
	}
	
	public final void setTag(String tag) {
		this.tag=tag;
	}
	
	public final String getPeriod() {
		return period;
	}
	
	public final int getLimit() {
		return limit;
	}
	
	public final String getTag() {
		return tag;
	}

	/**
	 * Each getter in this group returns a field that also has its own getter above; for example,
	 * getCardType returns limit, which defaults to 3.
	 */
	public final long getLoadType() { return id; }
	public final String getDate() { return account; }
	public final String getBankId() { return category; }
	public final String getCardNumber() { return period; }
	public final String getCardSignature() { return keyword; }
	public final String getReadState() { return state; }
	public final String getTransactionType() { return incomeType; }
	public final int getCardType() { return limit; }
	public final String getCardKind() { return tag; }

	/**
	 * Writes note, which getNote returns.
	 */
	public final void setHolderName(String holderName) { this.note = holderName; }
	public final void setCardTail(String cardTail) { this.period = cardTail; }
	/**
	 * Replaces period only while it still holds the default all and cardNo is non-empty: after
	 * setCardTail("1234"), a call to setCardNo("5678") leaves period at 1234.
	 */
	public final void setCardNo(String cardNo) {
		if ("all".equals(this.period) && cardNo != null && cardNo.length() > 0)
			this.period = cardNo;
	}
	public final void setServiceNumber(String serviceNumber) { this.category = serviceNumber; }
	public final void setCurrency(String currency) { this.amountType = currency; }
	public final void setMonth(String month) { this.account = month; }
	public final void setId(long id) { this.id = id; }
}
