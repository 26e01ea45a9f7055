package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class OrderDetail implements Serializable {

	private String amount;
	private String currency;
	private String goodsName;
	private String merchantName;
	private String orderId;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBankKey() {
		return merchantName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getInfoVersion() {
		return orderId;
	}

	public void setInfoVersion(String infoVersion) {
		this.orderId = infoVersion;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSmsVersion() {
		return currency;
	}

	public String getTelVersion() {
		return amount;
	}

	public String getWebVersion() {
		return goodsName;
	}
}
