package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class CardDetail implements Serializable {

	private String address;
	private String bankCode;
	private String bankName;
	private String bindChannel;
	private String bindTime;
	private String branchName;
	private String cardHolder;
	private String cardNo;
	private String cardStatus;
	private String cardType;
	private String city;
	private String id;
	private String name;
	private String orderAmount;
	private String province;
	private String validCode;
	private String validDate;
	private byte[] cardImage;

	public String getAddress() {
		return address;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBindChannel() {
		return bindChannel;
	}

	public void setBindChannel(String bindChannel) {
		this.bindChannel = bindChannel;
	}

	public String getBindTime() {
		return bindTime;
	}

	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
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

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public void setCardImage(byte[] cardImage) {
		this.cardImage = cardImage;
	}
}
