package com.zalrorix.dallanex.card2;

import java.io.Serializable;

/**
 * 提醒实体
 */
public final class RepayReminder extends Record implements Serializable {

	/**
	 * reminderId and updateTime stay 0 until their setters run; nothing here fills them in.
	 */
	private long   reminderId, updateTime;
	/**
	 * title, content and memo start as empty strings. dueDate, dueTime, remark and tip start null,
	 * and their getters may return null.
	 */
	private String title = "", content = "",
						  memo = "",
						  dueDate,
						  dueTime,
						  remark,
						  tip;
	/**
	 * repayDay defaults to 0 and is stored as given, without a range check.
	 */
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

}
