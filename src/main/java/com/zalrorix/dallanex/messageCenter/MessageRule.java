/*
 * Holds one message-center rule: an id, a target MessageType, and date, frequency, hour,
 * not-opened, install-delay, check-frequency, action and reserve values. Each value is read and
 * written through final accessors. Nothing here validates or interprets the values; describe()
 * joins them into one text line.
 */
package com.zalrorix.dallanex.messageCenter;

/**
 * 消息中心处理规则类
 * 控制：何时取哪种类型的数据来处理，是否达到触发的条件
 * 
 */
public final class MessageRule {
	/**
	 * 该条规则在所有规则中的id
	 */
	private int id = 0;
	
	/**
	 * 任务适应的目标数据类型
	 */
	private MessageType dataType = MessageType.NULL;
	
	/**
	 * 日期限制
	 */
	private String dateLimit = "-1";
	/**
	 * 频率限制
	 */
	private String timesLimit = "1/v";
	/**
	 * 时间限制
	 */
	private String hourLimit = "-1";
	/**
	 * 应用安装未打开天数
	 */
	private float notOpenDays = -1;
	/**
	 * 首次安装延时
	 */
	private float firstInstallDelay = -1;
	/**
	 * 检测频率
	 */
	private float checkFrequence = 1;
	/**
	 * 满足触发条件时使用的动作
	 */
	private String action;
	/**
	 * 保留数据，用于扩展
	 */
	private String reserveData;
	
	/**
	 * 均设默认值
	 */
	public MessageRule() {

	}

	/**
	 * Each field keeps its declared default until set. The date and hour limits are "-1", the
	 * times limit is "1/v", not-open days and install delay are -1, check frequency is 1, and
	 * action and reserve data are null.
	 */
	public final float getNotOpenDays() {
		return notOpenDays;
	}
	public final void setNotOpenDays(float notOpenDays) {
		this.notOpenDays = notOpenDays;
	}
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	
	/**
	 * dataType has a setter but no getter here; only describe() reads it.
	 */
	public final void setDataType(MessageType dataType) {
		this.dataType = dataType;
	}
	
	public final void setDateLimit(String dateLimit) {
		this.dateLimit = dateLimit;
	}
	
	public final String getDateLimit() {
		return dateLimit;
	}
	public final float getFirstInstallDelay() {
		return firstInstallDelay;
	}
	public final void setFirstInstallDelay(float firstInstallDelay) {
		this.firstInstallDelay = firstInstallDelay;
	}
	public final String getTimesLimit() {
		return timesLimit;
	}
	public final void setTimesLimit(String times) {
		timesLimit = times;
	}
	public final float getCheckFrequence() {
		return checkFrequence;
	}
	public final void setCheckFrequence(float frequence) {
		checkFrequence = frequence;
	}
	public final void setHourLimit(String hourLimit) {
		this.hourLimit = hourLimit;
	}
	public final String getHourLimit() {
		return hourLimit;
	}
	public final void setAction(String action) {
		this.action = action;
	}
	public final String getAction() {
		return action;
	}
	public final void setReserveData(String reserveData) {
		this.reserveData = reserveData;
	}
	public final String getReserveData() {
		return reserveData;
	}
	/**
	 * Concatenates every field after an m-prefixed label. An unset action or reserve data prints
	 * as "null", and dataType prints through its toString.
	 */
	protected final String describe() {
		return "mID=" + id + ",mDataType=" + dataType + ",mDateLimit=" + dateLimit
				+ ",mTimesLimit=" + timesLimit + ",mHourLimit=" + hourLimit + ",mNotOpenDays=" + notOpenDays
				+ ",mFirstInstallDelay=" + firstInstallDelay + ",mCheckFrequence=" + checkFrequence
				+ ",mAction=" + action + ",mReserveData=" + reserveData;
	}
}
