package com.zalrorix.dallanex.myMoney.bill;

import com.zalrorix.dallanex.card2.Record;

import java.io.Serializable;

/**
 * 信用卡账单记录。
 */
public final class BillRecord extends Record implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 7302839579658254260L;

	private long id;

	/**
	 * No initializer, so getBankId() returns null until setBankId(String) is called.
	 */
	private String bankId;// 银行ID

	/**
	 * Stays 1 unless setCardType(int) is called.
	 */
	private int cardType = 1;// 卡类型

	private String cardNumber = "";// 卡号

	private long smsId = 0;// 短信id

	private long templateId = 0; // 短信模板Id

	private String money = "";// 账单金额

	private String hasRepayMoney = "";// 已还款账单金额

	/**
	 * Amounts are kept as strings, each with its own currency and unit string beside it.
	 */
	private String hasRepayCurrency = "";

	private String hasRepayUnit = "";

	private String minRepayMoney = "";// 最小还款金额

	private String minRepayCurrency = "";

	private String minRepayUnit = "";

	private String restRepayMoney = "";// 剩余还款金额

	private String restRepayCurrency = "";

	private String restRepayUnit = "";

	private String billDate = "";

	private String billTime = "";

	private String billDateTime = "";// 账单日期时间

	private String repayDate = "";// 还款日

	private String repayTime = "";

	private String receiveTime = "";// 收到短信时间；

	private boolean isSlave = false;// 是否附属卡

	private String cardKinds = "";// 卡的种类

	private String cardOwner = "";// 卡主

	private String comment = "";// 备注

	private String version = "";// 版本

	private String smsTimeStamp = "";// 短信字符串时间戳

	private String guid = "";// 唯一标识码

	public long getId() {
		return id;
	}

	public void setCardType(int paramInt) {
		this.cardType = paramInt;
	}

	public void setId(long paramLong) {
		this.id = paramLong;
	}

	public void setBankId(String paramString) {
		this.bankId = paramString;
	}

	/**
	 * Read back by isSlave().
	 */
	public void setSlave(boolean paramBoolean) {
		this.isSlave = paramBoolean;
	}

	public String getBankId() {
		return bankId;
	}

	public void setSmsId(long paramLong) {
		this.smsId = paramLong;
	}

	public void setCardNumber(String paramString) {
		this.cardNumber = paramString;
	}

	public int getCardType() {
		return cardType;
	}

	public void setTemplateId(long paramLong) {
		this.templateId = paramLong;
	}

	public void setBillTime(String paramString) {
		this.billTime = paramString;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setBillDate(String paramString) {
		this.billDate = paramString;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setRepayTime(String paramString) {
		this.repayTime = paramString;
	}

	public String getBillDateTime() {
		return billDateTime;
	}

	public void setRepayDate(String paramString) {
		this.repayDate = paramString;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public void setReceiveTime(String paramString) {
		this.receiveTime = paramString;
	}

	public String getRepayDate() {
		return repayDate;
	}

	public void setMoney(String paramString) {
		this.money = paramString;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setMinRepayMoney(String paramString) {
		this.minRepayMoney = paramString;
	}

	public String getMoney() {
		return money;
	}

	public void setMinRepayCurrency(String paramString) {
		this.minRepayCurrency = paramString;
	}

	public String getMinRepayMoney() {
		return minRepayMoney;
	}

	public void setMinRepayUnit(String paramString) {
		this.minRepayUnit = paramString;
	}

	public String getMinRepayCurrency() {
		return minRepayCurrency;
	}

	public void setHasRepayMoney(String paramString) {
		this.hasRepayMoney = paramString;
	}

	public void setHasRepayCurrency(String paramString) {
		this.hasRepayCurrency = paramString;
	}

	public void setHasRepayUnit(String paramString) {
		this.hasRepayUnit = paramString;
	}

	public void setRestRepayMoney(String paramString) {
		this.restRepayMoney = paramString;
	}

	public void setRestRepayCurrency(String paramString) {
		this.restRepayCurrency = paramString;
	}

	public void setRestRepayUnit(String paramString) {
		this.restRepayUnit = paramString;
	}

	public void setCardOwner(String paramString) {
		this.cardOwner = paramString;
	}

	public String getMinRepayUnit() {
		return minRepayUnit;
	}

	public String getHasRepayMoney() {
		return hasRepayMoney;
	}

	public String getHasRepayCurrency() {
		return hasRepayCurrency;
	}

	public void setComment(String paramString) {
		this.comment = paramString;
	}

	/**
	 * Labels use the MyMoneyBillBean naming rather than these field names; billLuid prints as null
	 * until setBillLuid(String) sets it.
	 */
	public String toString() {
		return "MyMoneyBillBean [mId=" + this.id + ", mBankIdStr="
				+ this.bankId + ", mCardTypeInt=" + this.cardType
				+ ", mCardNumberStr=" + this.cardNumber + ", mSmsIdLng="
				+ this.smsId + ", mTemplateIdLng=" + this.templateId
				+ ", mMoneyStr=" + this.money + ", mHasRepayMoneyStr="
				+ this.hasRepayMoney + ", mHasRepayCurrencyStr="
				+ this.hasRepayCurrency + ", mHasRepayUnitStr="
				+ this.hasRepayUnit + ", mMinRepayMoneyStr="
				+ this.minRepayMoney + ", mMinRepayCurrencyStr="
				+ this.minRepayCurrency + ", mMinRepayUnitStr="
				+ this.minRepayUnit + ", mRestRepayMoneyStr="
				+ this.restRepayMoney + ", mRestRepayCurrencyStr="
				+ this.restRepayCurrency + ", mRestRepayUnitStr="
				+ this.restRepayUnit + ", mBillDateStr=" + this.billDate
				+ ", mBillTimeStr=" + this.billTime + ", mBillDateTimeStr="
				+ this.billDateTime + ", mRepayDateStr=" + this.repayDate
				+ ", mRepayTimeStr=" + this.repayTime + ", mReceiveTimeStr="
				+ this.receiveTime + ", mIsSlave=" + this.isSlave
				+ ", mCardKinds=" + this.cardKinds + ", mCardOwner="
				+ this.cardOwner + ", mComment=" + this.comment + ", mVersion="
				+ this.version + ", mSmsTimeStump=" + this.smsTimeStamp
				+ ", mGuid=" + this.guid + ", billLuid=" + this.billLuid + "]";
	}

	public String getHasRepayUnit() {
		return hasRepayUnit;
	}

	public void setVersion(String paramString) {
		this.version = paramString;
	}

	public String getRestRepayMoney() {
		return restRepayMoney;
	}

	public void setGuid(String paramString) {
		this.guid = paramString;
	}

	public String getRestRepayCurrency() {
		return restRepayCurrency;
	}

	public void setCardKinds(String paramString) {
		this.cardKinds = paramString;
	}

	public String getRestRepayUnit() {
		return restRepayUnit;
	}

	public void setSmsTimeStamp(String paramString) {
		this.smsTimeStamp = paramString;
	}

	/**
	 * Unlike the other string fields this has no initializer, so getBillLuid() returns null until
	 * setBillLuid(String) is called.
	 */
	private String billLuid;

	/**
	 * getDatePattern() and getDefaultDatePattern() return the same date pattern, and
	 * getTimePattern() and getDefaultTimePattern() the same 24-hour time pattern, in
	 * SimpleDateFormat syntax.
	 */
	public static String getDatePattern() {
		return "yyyy-MM-dd";
	}

	public static String getTimePattern() {
		return "HH:mm";
	}

	public static String getDefaultDatePattern() {
		return "yyyy-MM-dd";
	}

	public static String getDefaultTimePattern() {
		return "HH:mm";
	}

	public boolean isSlave() {
		return isSlave;
	}

	public String getCardOwner() {
		return cardOwner;
	}

	public String getComment() {
		return comment;
	}

	public long getSmsId() {
		return smsId;
	}

	public long getTemplateId() {
		return templateId;
	}

	public String getVersion() {
		return version;
	}

	public String getGuid() {
		return guid;
	}

	public String getCardKinds() {
		return cardKinds;
	}

	public String getSmsTimeStamp() {
		return smsTimeStamp;
	}

	public void setBillLuid(String paramString) {
		this.billLuid = paramString;
	}

	public String getBillLuid() {
		return this.billLuid;
	}

	private String cardSignature = "";
	private String luid = "";
	private String currency = "";
	private boolean synced = false;

	public void setBillDateTime(String v) { this.billDateTime = v; }
	public String getBillId() { return String.valueOf(id); }
	public String getCardSignature() { return cardSignature; }
	public void setCardSignature(String v) { this.cardSignature = v; }
	public String getLuid() { return luid; }
	public void setLuid(String v) { this.luid = v; }
	public String getCurrency() { return currency; }
	public long getSourceId() { return getSmsId(); }
	public boolean isSynced() { return synced; }
	public void setSynced(boolean v) { this.synced = v; }
	public String getAccount() { return getCardNumber(); }
	public String getCardId() { return getCardNumber(); }
	public String getBillMonth() { return billDate.length() > 7 ? billDate.substring(0, 7) : billDate; }
}
