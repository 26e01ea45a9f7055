/*
 * Holds the parameters of one bill query as mutable fields with defaults: bill type "all", query
 * type 3, the "bill_time" key, no date range, a start time of 0 and an end time of -1. Callers
 * fill it through setters and read it back through getters, and several of these accessors are
 * aliases that read or write a different field from the one their name suggests.
 */
package com.zalrorix.dallanex.myMoney;

public final class BillQuery {
    private String accountNo = "";
    private String billType = "all";
    private int queryType = 3;
    private String billTimeKey = "bill_time";
    private String startDate = "";
    private String endDate = "";
    private long startTime = 0;
    /**
     * Stays null until setTag is called, so getSortKey can return null.
     */
    private String tag = null;
    private long endTime = -1;
    private String keyword = "";
    private String ownerType = "family";
    private long offset = 0;
    private boolean autoRefresh = true;
    private boolean reloadPending = true;

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setBillType(String billType) {
        this.billType = billType;
    }

    public final String getBillTimeKey() {
        return this.billTimeKey;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final String getAccountNo() {
        return this.accountNo;
    }

    public final String getBillType() {
        return this.billType;
    }

    public final int getQueryType() {
        return this.queryType;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public final boolean isReloadPending() {
        return this.reloadPending;
    }

    /**
     * Only sets the flag back to true; callers read it through isReloadPending.
     */
    public final void requestReload() {
        this.reloadPending = true;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * These accessors use the same fields as the ones above: getFilterType returns startTime,
     * getBankId returns accountNo, getCardNumber returns billType, getCardSignature returns
     * startDate, getSortKey returns tag, getDateFormat returns keyword, and setHolderName writes
     * endDate.
     */
    public final long getFilterType() { return this.startTime; }
    public final String getBankId() { return this.accountNo; }
    public final String getCardNumber() { return this.billType; }
    public final String getCardSignature() { return this.startDate; }
    public final String getSortKey() { return this.tag; }
    public final String getDateFormat() { return this.keyword; }
    public final void setHolderName(String holderName) { this.endDate = holderName; }
    public final void setTag(String tag) { this.tag = tag; }
}
