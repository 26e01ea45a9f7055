package com.zalrorix.dallanex.params;

/**
 * Holder for one order's fields. Every field starts as an empty string, not null, so a getter
 * returns "" until its setter runs. Setters store the value as given, including null.
 */
public final class OrderInfo {

    /**
     * 支付令牌
     */
    private String token = "";

    /**
     * 订单号
     */
    private String orderNo = "";

    /**
     * 扣款金额
     */
    private String amount = "";

    /**
     * 商户名称
     */
    private String merchantName = "";

    /**
     * 商户通知URL
     */
    private String notifyUrl = "";

    /**
     * 商户备注信息
     */

    private String remark = "";

    /**
     * @return the orderNo
     */
    public final String getOrderNo() {
	return orderNo;
    }

    /**
     * @param orderNo
     *            the orderNo to set
     */
    public final void setOrderNo(final String orderNo) {
	this.orderNo = orderNo;
    }

    /**
     * @return the amount
     */
    public final String getAmount() {
	return amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public final void setAmount(final String amount) {
	this.amount = amount;
    }

    /**
     * @return the merchantName
     */
    public final String getMerchantName() {
	return merchantName;
    }

    /**
     * @param merchantName
     *            the merchantName to set
     */
    public final void setMerchantName(final String merchantName) {
	this.merchantName = merchantName;
    }

    /**
     * @return the notifyUrl
     */
    public final String getNotifyUrl() {
	return notifyUrl;
    }

    /**
     * @param notifyUrl
     *            the notifyUrl to set
     */
    public final void setNotifyUrl(final String notifyUrl) {
	this.notifyUrl = notifyUrl;
    }

    /**
     * @return the remark
     */
    public final String getRemark() {
	return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public final void setRemark(final String remark) {
	this.remark = remark;
    }

}
