/*
 * Reminder entity built on Record, with ids, times, text fields, a repay day and bill amounts.
 * Besides plain accessors, many card-style accessors read the same fields under other names. For
 * example, getBankId and getBankCode both return dueDate, and getOwner and getHolderName both
 * return content, so a write through one name shows through the other. markModified sets Record's
 * done flag rather than a timestamp, and toString is inherited and returns "".
 */
package com.zalrorix.dallanex.card2;

import java.io.Serializable;

/**
 * 提醒实体
 */
public final class RepayReminder extends Record implements Serializable {

	/**
	 * reminderId is also returned by getId, and updateTime is also returned by getTemplateId.
	 */
	private long   reminderId, updateTime;
	/**
	 * title, content and memo start as "", while dueDate, dueTime, remark and tip start null.
	 */
	private String title = "", content = "",
						  memo = "",
						  dueDate,
						  dueTime,
						  remark,
						  tip;
	private int    repayDay;

	public final long getReminderId() {
		return reminderId;
	}

	public final void setRepayDay(int repayDay) {
		this.repayDay = repayDay;
	}

	public final void setReminderId(long reminderId) {
		this.reminderId = reminderId;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return title;
	}

	public final void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public final String getContent() {
		return content;
	}

	public final void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	public final String getDueDate() {
		return dueDate;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final String getDueTime() {
		return dueTime;
	}

	public final int getRepayDay() {
		return repayDay;
	}

	public final void setTip(String tip) {
		this.tip = tip;
	}

	public final String getMemo() {
		return memo;
	}

	public final String getTip() {
		return tip;
	}

	public final long getId() {
		return reminderId;
	}

	public final String getLuid() {
		return getLabel();
	}

	/**
	 * tip doubles as the guid and sync id; setSyncId writes the same field.
	 */
	public final String getGuid() {
		return tip;
	}

	public final long getTemplateId() {
		return updateTime;
	}

	/**
	 * The title is read as the card kind.
	 */
	public final String getCardKind() {
		return title;
	}

	public final String getOwner() {
		return content;
	}

	public final String getBankId() {
		return dueDate;
	}

	public final String getBankName() {
		return dueTime;
	}

	/**
	 * The remark is read as the colour, and repayDay below is read as the card type.
	 */
	public final String getColor() {
		return remark;
	}

	public final int getCardType() {
		return repayDay;
	}

	/**
	 * memo is read as the account and the card number, and setCardNumber overwrites it.
	 */
	public final String getAccount() {
		return memo;
	}

	public final void setLuid(String luid) {
		setLabel(luid);
	}

	/**
	 * The fields below have no aliases; remindTime is separate from dueTime.
	 */
	private double billAmount;
	private String minRepayAmount = "";
	private String remindTime = "";
	private int source;
	private long createTime;

	/**
	 * Card key and luid both map to Record's label.
	 */
	public final String getCardKey() {
		return getLabel();
	}

	public final void setCardKey(String value) {
		setLabel(value);
	}

	public final String getCardNumber() {
		return memo;
	}

	public final void setCardNumber(String value) {
		memo = value;
	}

	public final String getBankCode() {
		return dueDate;
	}

	public final void setBankCode(String value) {
		dueDate = value;
	}

	public final void setBankName(String value) {
		dueTime = value;
	}

	public final String getHolderName() {
		return content;
	}

	public final void setHolderName(String value) {
		content = value;
	}

	public final String getSyncId() {
		return tip;
	}

	public final void setSyncId(String value) {
		tip = value;
	}

	public final double getBillAmount() {
		return billAmount;
	}

	public final void setBillAmount(double value) {
		billAmount = value;
	}

	public final String getMinRepayAmount() {
		return minRepayAmount;
	}

	public final void setMinRepayAmount(String value) {
		minRepayAmount = value;
	}

	public final String getRemindTime() {
		return remindTime;
	}

	public final void setRemindTime(String value) {
		remindTime = value;
	}

	public final int getSource() {
		return source;
	}

	public final void setSource(int value) {
		source = value;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long value) {
		createTime = value;
	}

	/**
	 * Same write as setBillAmount.
	 */
	public final void setInitialAmount(double value) {
		billAmount = value;
	}

	/**
	 * Marks the Record done and leaves updateTime and createTime untouched; done cannot be cleared
	 * again.
	 */
	public final void markModified() {
		markDone();
	}
}
