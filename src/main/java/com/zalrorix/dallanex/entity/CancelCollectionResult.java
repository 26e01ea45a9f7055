package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class CancelCollectionResult extends ResultBase {
    private String accountNo = "";
    private String amount = "";
    private String orderNo = "";
    private String remark = "";
    private String status = "";
    private int code;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    /** A text that is no number gives -1. */
    public void setCode(String code) {
        try {
            this.code = Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            this.code = -1;
        }
    }
}
