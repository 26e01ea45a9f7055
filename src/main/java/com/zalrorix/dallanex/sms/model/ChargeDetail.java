package com.zalrorix.dallanex.sms.model;

/**
 * Plain holder like ChargeInfo. String fields start as "" and setters store values unchanged,
 * including null.
 */
public final class ChargeDetail {
	private String sender = "";
	private String receiver = "";
	/** 地址 **/
	private String address = "";
	/**
	 * type, state, priority and count accept any int, because the setters do no range checks.
	 */
	private int type = 0;
	/**
	 * state starts at 1 and priority at -1, while type and count start at 0.
	 */
	private int state = 1;
	private int priority = -1;
	private int count = 0;
	private String text = "";
	/** 时间 **/
	private String time = "";
	/** 标题 **/
	private String subject = "";
	private String code = "";
	private String label = "";
	private String extra = "";
	/** 备注 **/
	private String remark = "";

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	public final String getSender() {
		return sender;
	}

	public final String getReceiver() {
		return receiver;
	}

	public final String getAddress() {
		return address;
	}

	public final int getType() {
		return type;
	}

	public final int getState() {
		return state;
	}

	public final int getPriority() {
		return priority;
	}

	public final int getCount() {
		return count;
	}

	public final String getText() {
		return text;
	}

	public final String getTime() {
		return time;
	}

	public final String getExtra() {
		return extra;
	}

	public final String getSubject() {
		return subject;
	}

	public final String getCode() {
		return code;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getSmsId() {
		return sender;
	}

	public final String getId() {
		return sender;
	}

	public final String getDate() {
		return address;
	}

	public final int getRead() {
		return state;
	}

	public final int getStatus() {
		return priority;
	}

	public final String getBody() {
		return text;
	}

	public final String getBankId() {
		return subject;
	}

	public final String getBankCode() {
		return subject;
	}

	public final String getBankName() {
		return code;
	}

	public final String getLuid() {
		return extra;
	}

	public final String getNote() {
		return remark;
	}

	public final void setNote(String note) {
		remark = note;
	}
}
