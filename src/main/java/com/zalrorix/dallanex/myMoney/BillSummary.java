/*
 * Holds the summary of one bill listing, with row count, page index, total amount, period, bill
 * type, account number, title and remark, all set and read through plain accessors.
 */
package com.zalrorix.dallanex.myMoney;

public final class BillSummary {
    /**
     * Both counters start at the int default of 0, and their setters accept any int, including
     * negatives.
     */
    private int rowCount;
    private int pageIndex;
    /**
     * periodKey is a fixed key value, separate from the period itself, which starts empty.
     */
    private String periodKey = "account_period";
    private String period = "";
    private String billType = "all";
    private String accountNo = "";
    private String title = "";
    private String remark = "";
    private long totalAmount = 0;
    /**
     * Defaults to true, so hasMore() reports further pages for a freshly created summary.
     */
    private boolean hasMore = true;

    public final int getRowCount() {
        return this.rowCount;
    }

    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public final void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setBillType(String billType) {
        this.billType = billType;
    }

    public final long getTotalAmount() {
        return this.totalAmount;
    }

    public final void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final boolean hasMore() {
        return this.hasMore;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final String getBillType() {
        return this.billType;
    }

    public final String getAccountNo() {
        return this.accountNo;
    }

    public final String getTitle() {
        return this.title;
    }
}
