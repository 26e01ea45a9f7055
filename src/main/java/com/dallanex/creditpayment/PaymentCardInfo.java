/*
 * Bean for paying with a card: terminal, secretCardId, holder name, channel, certificate type and
 * code, and trade number. toString joins the non-empty fields as name=value pairs. channelId has a
 * setter but no getter, so it is read only through toString.
 */
package com.dallanex.creditpayment;

public class PaymentCardInfo {

    private String terminalId;
    private String secretCardId;
    private String userName;
    private String channelId;
    private String certType;
    private String certCode;
    private String tradeNo;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTerminalId() {
        return terminalId;
    }
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSecretCardId() {
        return secretCardId;
    }
    public void setSecretCardId(String secretCardId) {
        this.secretCardId = secretCardId;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCertType() {
        return certType;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCertCode() {
        return certCode;
    }
    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        // Output follows this order no matter which setters were called. Null or empty values are
        // dropped, so any subset of the fields may be set.
        StringUtil.appendParam(buffer, "terminalId", terminalId);
        StringUtil.appendParam(buffer, "secretCardId", secretCardId);
        StringUtil.appendParam(buffer, "userName", userName);
        StringUtil.appendParam(buffer, "channelId", channelId);
        StringUtil.appendParam(buffer, "certType", certType);
        StringUtil.appendParam(buffer, "certCode", certCode);
        StringUtil.appendParam(buffer, "tradeNo", tradeNo);

        // Drops the trailing "&". terminalId "T1" and tradeNo "9" give "terminalId=T1&tradeNo=9".
        // If every field is empty, the buffer is empty and an empty string is
        // returned.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
