/*
 * Holds one credit-card bill as separately stored fields. These are the bank and card identifiers
 * and the bill amount, plus the has-repaid, minimum and remaining amounts, each paired with
 * currency and unit strings. It also keeps the bill and repay dates and times, and the source
 * message's id, template id, receive time and timestamp. Each setter stores its argument unchanged
 * with no validation, and no field is derived from another. The alias methods at the end reuse
 * stored values: the numeric id as a string, the message id as the source id, the card number as
 * account and card id, and billDate cut to year and month.
 */
package com.zalrorix.dallanex.myMoney.bill;

import com.zalrorix.dallanex.card2.Record;

import java.io.Serializable;

/**
 * 信用卡账单记录。
 */
public final class BillRecord extends Record implements Serializable {

	private static final long serialVersionUID = 7302839579658254260L;

	/**
	 * getBillId() returns this as a decimal string, which is "0" before setId is called.
	 */
	private long id;

	/**
	 * No initializer, so getBankId() returns null until setBankId(String) is called.
	 */
	private String bankId;// 银行ID

	/**
	 * Stays 1 unless setCardType(int) is called.
	 */
	private int cardType = 1;// 卡类型

	/**
	 * Also returned by getAccount() and getCardId().
	 */
	private String cardNumber = "";// 卡号

	/**
	 * getSourceId() returns this same value.
	 */
	private long smsId = 0;// 短信id

	private long templateId = 0; // 短信模板Id

	/**
	 * The amounts are kept as the strings given, and nothing in this class parses or formats them.
	 */
	private String money = "";// 账单金额

	private String hasRepayMoney = "";// 已还款账单金额

	/**
	 * Each of the has-repaid, minimum and remaining amounts has its own currency and unit strings,
	 * and these are set and read independently of the amount.
	 */
	private String hasRepayCurrency = "";

	private String hasRepayUnit = "";

	private String minRepayMoney = "";// 最小还款金额

	private String minRepayCurrency = "";

	private String minRepayUnit = "";

	private String restRepayMoney = "";// 剩余还款金额

	private String restRepayCurrency = "";

	private String restRepayUnit = "";

	/**
	 * billDate, billTime and billDateTime are separate fields, so setting one does not update the
	 * others. getBillMonth() reads only billDate.
	 */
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

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	/**
	 * Read back by isSlave().
	 */
	public void setSlave(boolean isSlave) {
		this.isSlave = isSlave;
	}

	public String getBankId() {
		return bankId;
	}

	public void setSmsId(long smsId) {
		this.smsId = smsId;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getCardType() {
		return cardType;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setRepayTime(String repayTime) {
		this.repayTime = repayTime;
	}

	public String getBillDateTime() {
		return billDateTime;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getRepayDate() {
		return repayDate;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setMinRepayMoney(String minRepayMoney) {
		this.minRepayMoney = minRepayMoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMinRepayCurrency(String minRepayCurrency) {
		this.minRepayCurrency = minRepayCurrency;
	}

	public String getMinRepayMoney() {
		return minRepayMoney;
	}

	public void setMinRepayUnit(String minRepayUnit) {
		this.minRepayUnit = minRepayUnit;
	}

	public String getMinRepayCurrency() {
		return minRepayCurrency;
	}

	public void setHasRepayMoney(String hasRepayMoney) {
		this.hasRepayMoney = hasRepayMoney;
	}

	public void setHasRepayCurrency(String hasRepayCurrency) {
		this.hasRepayCurrency = hasRepayCurrency;
	}

	public void setHasRepayUnit(String hasRepayUnit) {
		this.hasRepayUnit = hasRepayUnit;
	}

	public void setRestRepayMoney(String restRepayMoney) {
		this.restRepayMoney = restRepayMoney;
	}

	public void setRestRepayCurrency(String restRepayCurrency) {
		this.restRepayCurrency = restRepayCurrency;
	}

	public void setRestRepayUnit(String restRepayUnit) {
		this.restRepayUnit = restRepayUnit;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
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

	public void setComment(String comment) {
		this.comment = comment;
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

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRestRepayMoney() {
		return restRepayMoney;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getRestRepayCurrency() {
		return restRepayCurrency;
	}

	public void setCardKinds(String cardKinds) {
		this.cardKinds = cardKinds;
	}

	public String getRestRepayUnit() {
		return restRepayUnit;
	}

	public void setSmsTimeStamp(String smsTimeStamp) {
		this.smsTimeStamp = smsTimeStamp;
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

	public void setBillLuid(String billLuid) {
		this.billLuid = billLuid;
	}

	public String getBillLuid() {
		return this.billLuid;
	}

	/**
	 * cardSignature and luid have their own storage here, whereas in BillPeriod the same method
	 * names alias other fields.
	 */
	private String cardSignature = "";
	private String luid = "";
	private String currency = "";
	private boolean synced = false;

	public void setBillDateTime(String billDateTime) { this.billDateTime = billDateTime; }
	public String getBillId() { return String.valueOf(id); }
	public String getCardSignature() { return cardSignature; }
	public void setCardSignature(String cardSignature) { this.cardSignature = cardSignature; }
	public String getLuid() { return luid; }
	public void setLuid(String luid) { this.luid = luid; }
	public String getCurrency() { return currency; }
	public long getSourceId() { return getSmsId(); }
	public boolean isSynced() { return synced; }
	public void setSynced(boolean synced) { this.synced = synced; }
	public String getAccount() { return getCardNumber(); }
	public String getCardId() { return getCardNumber(); }
	/**
	 * A value longer than seven characters is cut to its first seven, so "2014-07-15" gives
	 * "2014-07". Shorter values such as "2014-07" or "" are returned whole, and a null set through
	 * setBillDate throws NullPointerException here.
	 */
	public String getBillMonth() { return billDate.length() > 7 ? billDate.substring(0, 7) : billDate; }
}
