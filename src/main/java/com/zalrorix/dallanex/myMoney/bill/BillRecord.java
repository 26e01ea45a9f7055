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
	 * No initializer, so b() returns null until a(String) is called.
	 */
	private String bankId;// 银行ID

	/**
	 * Stays 1 unless a(int) is called.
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

	public long a() {
		return id;
	}

	public void a(int paramInt) {
		this.cardType = paramInt;
	}

	public void a(long paramLong) {
		this.id = paramLong;
	}

	public void a(String paramString) {
		this.bankId = paramString;
	}

	/**
	 * Read back by C().
	 */
	public void a(boolean paramBoolean) {
		this.isSlave = paramBoolean;
	}

	public String b() {
		return bankId;
	}

	public void b(long paramLong) {
		this.smsId = paramLong;
	}

	public void b(String paramString) {
		this.cardNumber = paramString;
	}

	public int c() {
		return cardType;
	}

	public void c(long paramLong) {
		this.templateId = paramLong;
	}

	public void c(String paramString) {
		this.billTime = paramString;
	}

	public String d() {
		return cardNumber;
	}

	public void d(String paramString) {
		this.billDate = paramString;
	}

	public String e() {
		return billTime;
	}

	public void e(String paramString) {
		this.repayTime = paramString;
	}

	public String f() {
		return billDateTime;
	}

	public void f(String paramString) {
		this.repayDate = paramString;
	}

	public String g() {
		return billDate;
	}

	public String h() {
		return repayTime;
	}

	public void h(String paramString) {
		this.receiveTime = paramString;
	}

	public String i() {
		return repayDate;
	}

	public void i(String paramString) {
		this.money = paramString;
	}

	public String j() {
		return receiveTime;
	}

	public void j(String paramString) {
		this.minRepayMoney = paramString;
	}

	public String k() {
		return money;
	}

	public void k(String paramString) {
		this.minRepayCurrency = paramString;
	}

	public String l() {
		return minRepayMoney;
	}

	public void l(String paramString) {
		this.minRepayUnit = paramString;
	}

	public String m() {
		return minRepayCurrency;
	}

	public void m(String paramString) {
		this.hasRepayMoney = paramString;
	}

	public void n(String paramString) {
		this.hasRepayCurrency = paramString;
	}

	public void o(String paramString) {
		this.hasRepayUnit = paramString;
	}

	public void p(String paramString) {
		this.restRepayMoney = paramString;
	}

	public void q(String paramString) {
		this.restRepayCurrency = paramString;
	}

	public void r(String paramString) {
		this.restRepayUnit = paramString;
	}

	public void s(String paramString) {
		this.cardOwner = paramString;
	}

	/**
	 * r() reads minRepayUnit although r(String) writes restRepayUnit; s(), t(), u(), v(), w() and
	 * x() likewise read a different field than their String setters write.
	 */
	public String r() {
		return minRepayUnit;
	}

	public String s() {
		return hasRepayMoney;
	}

	public String t() {
		return hasRepayCurrency;
	}

	public void t(String paramString) {
		this.comment = paramString;
	}

	/**
	 * Labels use the MyMoneyBillBean naming rather than these field names; billLuid prints as null
	 * until y(String) sets it.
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

	public String u() {
		return hasRepayUnit;
	}

	public void u(String paramString) {
		this.version = paramString;
	}

	public String v() {
		return restRepayMoney;
	}

	public void v(String paramString) {
		this.guid = paramString;
	}

	public String w() {
		return restRepayCurrency;
	}

	public void w(String paramString) {
		this.cardKinds = paramString;
	}

	public String x() {
		return restRepayUnit;
	}

	public void x(String paramString) {
		this.smsTimeStamp = paramString;
	}

	/**
	 * Unlike the other string fields this has no initializer, so L() returns null until y(String)
	 * is called.
	 */
	private String billLuid;

	/**
	 * y() and A() return the same date pattern, and z() and B() the same 24-hour time pattern, in
	 * SimpleDateFormat syntax.
	 */
	public static String y() {
		return "yyyy-MM-dd";
	}

	public static String z() {
		return "HH:mm";
	}

	public static String A() {
		return "yyyy-MM-dd";
	}

	public static String B() {
		return "HH:mm";
	}

	public boolean C() {
		return isSlave;
	}

	public String D() {
		return cardOwner;
	}

	public String E() {
		return comment;
	}

	public long F() {
		return smsId;
	}

	public long G() {
		return templateId;
	}

	public String H() {
		return version;
	}

	public String I() {
		return guid;
	}

	public String J() {
		return cardKinds;
	}

	public String K() {
		return smsTimeStamp;
	}

	/**
	 * Shares the name y with the static pattern getter; this overload sets billLuid.
	 */
	public void y(String paramString) {
		this.billLuid = paramString;
	}

	public String L() {
		return this.billLuid;
	}

	private String cardSignature = "";
	private String luid = "";
	private String currency = "";
	private boolean synced = false;

	public long getId() { return a(); }
	public void setId(long id) { a(id); }
	public String getBankId() { return b(); }
	public void setBankId(String bankId) { a(bankId); }
	public int getCardType() { return c(); }
	public void setCardType(int cardType) { a(cardType); }
	public String getCardNumber() { return d(); }
	public void setCardNumber(String cardNumber) { b(cardNumber); }
	public long getSmsId() { return F(); }
	public void setSmsId(long smsId) { b(smsId); }
	public long getTemplateId() { return G(); }
	public void setTemplateId(long templateId) { c(templateId); }
	public String getMoney() { return k(); }
	public void setMoney(String money) { i(money); }
	public String getHasRepayMoney() { return s(); }
	public void setHasRepayMoney(String v) { m(v); }
	public String getHasRepayCurrency() { return t(); }
	public void setHasRepayCurrency(String v) { n(v); }
	public String getHasRepayUnit() { return u(); }
	public void setHasRepayUnit(String v) { o(v); }
	public String getMinRepayMoney() { return l(); }
	public void setMinRepayMoney(String v) { j(v); }
	public String getMinRepayCurrency() { return m(); }
	public void setMinRepayCurrency(String v) { k(v); }
	public String getMinRepayUnit() { return minRepayUnit; }
	public void setMinRepayUnit(String v) { l(v); }
	public String getRestRepayMoney() { return v(); }
	public void setRestRepayMoney(String v) { p(v); }
	public String getRestRepayCurrency() { return w(); }
	public void setRestRepayCurrency(String v) { q(v); }
	public String getRestRepayUnit() { return x(); }
	public void setRestRepayUnit(String v) { r(v); }
	public String getBillDate() { return g(); }
	public void setBillDate(String v) { d(v); }
	public String getBillTime() { return e(); }
	public void setBillTime(String v) { c(v); }
	public String getBillDateTime() { return f(); }
	public void setBillDateTime(String v) { this.billDateTime = v; }
	public String getRepayDate() { return i(); }
	public void setRepayDate(String v) { f(v); }
	public String getRepayTime() { return h(); }
	public void setRepayTime(String v) { e(v); }
	public String getCardKinds() { return J(); }
	public String getCardKind() { return J(); }
	public void setCardKinds(String v) { w(v); }
	public String getCardOwner() { return D(); }
	public String getOwner() { return D(); }
	public void setCardOwner(String v) { s(v); }
	public String getComment() { return E(); }
	public void setComment(String v) { t(v); }
	public String getVersion() { return H(); }
	public void setVersion(String v) { u(v); }
	public void setSmsTimeStamp(String v) { x(v); }
	public String getBillLuid() { return L(); }
	public void setBillLuid(String v) { y(v); }
	public String getBillId() { return String.valueOf(id); }
	public String getCardSignature() { return cardSignature; }
	public void setCardSignature(String v) { this.cardSignature = v; }
	public String getLuid() { return luid; }
	public void setLuid(String v) { this.luid = v; }
	public String getCurrency() { return currency; }
	public long getSourceId() { return F(); }
	public boolean isSynced() { return synced; }
	public void setSynced(boolean v) { this.synced = v; }
	public static String getDatePattern() { return y(); }
	public static String getTimePattern() { return z(); }
	public static String getDefaultDatePattern() { return A(); }
	public static String getDefaultTimePattern() { return B(); }
	public String getAccount() { return d(); }
	public String getCardId() { return d(); }
	public String getBillMonth() { return billDate.length() > 7 ? billDate.substring(0, 7) : billDate; }
	public String getGuid() { return I(); }
	public void setGuid(String v) { v(v); }
	public String getReceiveTime() { return j(); }
	public void setReceiveTime(String v) { h(v); }
	public boolean isSlave() { return C(); }
	public void setSlave(boolean v) { a(v); }
}
