package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class PaymentRequest implements Serializable {

	private String address;
	private String alarmId;
	private String attachment;
	private String bankCode;
	private String bankId;
	private String bankName;
	private String bindFlag;
	private String cardHolder;
	private String cardNo;
	private String categoryId;
	private byte[] certificate;
	private String channel;
	private String channelName;
	private String createTime;
	private String cvv;
	private String email;
	private String expireDate;
	private String id;
	private String idNumber;
	private String merchantName;
	private String merchantNo;
	private String name;
	private String operator;
	private String orderAmount;
	private String orderNo;
	private String orderTime;
	private String payType;
	private String phone;
	private String pinCode;
	private String protocolVersion;
	private String updateTime;
	private String verifyCode;
	private String resultCode;

	public String getAddress() {
		return address;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBindFlag() {
		return bindFlag;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getId() {
		return id;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getName() {
		return name;
	}

	public String getOperator() {
		return operator;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
