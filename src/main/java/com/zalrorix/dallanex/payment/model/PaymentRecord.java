/*
 * Serializable value holder for one payment record. It has sixteen fields, each with a plain
 * getter and setter that does no checks and has no side effects.
 */
package com.zalrorix.dallanex.payment.model;

import java.io.Serializable;

public final class PaymentRecord implements Serializable {
	/**
	 * Fixes the serialization stream version, so serialized records stay readable across builds as
	 * long as field changes remain compatible. Changing this value makes records serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3;
	private String title;
	private int state;
	private int count;
	private String code;
	private int flag;
	private String number;
	private int level;
	private String bankName;
	private int kind;
	private String remark;
	private String account;
	private String token;
	/**
	 * note, detail and extra start as empty strings, while the other String fields start as null.
	 * Readers can therefore use these three without a null check, unless a setter was later given
	 * null.
	 */
	private String note = "";
	private String orderId;
	private String detail = "";
	private String extra = "";

	public final String getTitle() {
		return title;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getState() {
		return state;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final int getCount() {
		return count;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final int getLevel() {
		return level;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final int getKind() {
		return kind;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getCode() {
		return code;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getNumber() {
		return number;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getBankName() {
		return bankName;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getAccount() {
		return account;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getToken() {
		return token;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getNote() {
		return note;
	}

	public final String getDetail() {
		return detail;
	}

	public final String getExtra() {
		return extra;
	}
}
