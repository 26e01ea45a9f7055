package com.zalrorix.dallanex.params;

/**
 * Holder for card and identity fields. Every field starts as an empty string, so unset fields read
 * back as "" rather than null. Only phone and idNo can be read through this class; the other
 * fields have setters only.
 */
public final class BankCardInfo {

    /**
     * 应用编号
     */
    private String appId = "";
    /**
     * 银行编码
     */
    private String bankCode = "";
    /**
     * 银行卡号
     */
    private String cardNo = "";
    /**
     * 银行卡类型
     */
    private String cardType = "";
    /**
     * 手机号码
     */
    private String phone = "";
    /**
     * 电子邮箱
     */
    private String email = "";
    /**
     * 身份证号码
     */
    private String idNo = "";
    /**
     * 真实姓名
     */
    private String realName = "";
    /**
     * 手机验证码
     */
    private String smsCode = "";
    /**
     * 时间戳
     */
    private String timestamp = "";
    /**
     * 数字签名
     */
    private String signature = "";
    /**
     * 版本号
     */
    private String version = "";

    /**
     * @return the phone
     */
    public final String getPhone() {
	return phone;
    }

    /**
     * @param appId
     *            the appId to set
     */
    public final void setAppId(final String appId) {
	// Like every setter here, this stores the argument unchanged; passing null replaces the ""
	// default with null.
	this.appId = appId;
    }

    /**
     * @return the idNo
     */
    public final String getIdNo() {
	return idNo;
    }

    /**
     * @param bankCode
     *            the bankCode to set
     */
    public final void setBankCode(final String bankCode) {
	this.bankCode = bankCode;
    }

    /**
     * @param cardNo
     *            the cardNo to set
     */
    public final void setCardNo(final String cardNo) {
	this.cardNo = cardNo;
    }

    /**
     * @param cardType
     *            the cardType to set
     */
    public final void setCardType(final String cardType) {
	this.cardType = cardType;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(final String phone) {
	this.phone = phone;
    }

    /**
     * @param email
     *            the email to set
     */
    public final void setEmail(final String email) {
	this.email = email;
    }

    /**
     * @param idNo
     *            the idNo to set
     */
    public final void setIdNo(final String idNo) {
	this.idNo = idNo;
    }

    /**
     * @param realName
     *            the realName to set
     */
    public final void setRealName(final String realName) {
	this.realName = realName;
    }

    /**
     * @param smsCode
     *            the smsCode to set
     */
    public final void setSmsCode(final String smsCode) {
	this.smsCode = smsCode;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public final void setTimestamp(final String timestamp) {
	this.timestamp = timestamp;
    }

    /**
     * @param signature
     *            the signature to set
     */
    public final void setSignature(final String signature) {
	this.signature = signature;
    }

    /**
     * @param version
     *            the version to set
     */
    public final void setVersion(final String version) {
	this.version = version;
    }

    public final String getIdInfo() {
        return getIdNo();
    }
}
