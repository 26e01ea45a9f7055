/*
 * Bean for a credit card submission: terminal, card number, holder name, identity type and code,
 * bank code and name, and channel. toString joins six of these as name=value pairs in a fixed
 * order and leaves out bankCode and bankName. bankCode, terminalId and channelId have setters
 * only.
 */
package com.dallanex.creditpayment;

public class CreditCardInfo{
	
	 private String terminalId;
	 private String creditCardId;
	 private String userName;
	 private String identityType;
	 private String identityCode;
	 private String bankCode;
	 private String bankName;
	 private String channelId;
	 
	 
	 public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCreditCardId() {
		return creditCardId;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getUserName() {
		return userName;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getIdentityType() {
		return identityType;
	}
	public void setCreditCardId(String creditCardId) {
		this.creditCardId = creditCardId;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public void setIdentityType(String identityType){
		this.identityType = identityType;
	}

	public void setIdentityCode(String identityCode){
		this.identityCode = identityCode;
	}

	public void setChannelId(String channelId){
		this.channelId = channelId;
	}

	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer();
    	// appendParam skips null or empty values and adds "&" after each pair it keeps.
    	StringUtil.appendParam(buffer, "terminalId", terminalId);
    	StringUtil.appendParam(buffer, "creditCardId", creditCardId);
    	StringUtil.appendParam(buffer, "userName", userName);
    	StringUtil.appendParam(buffer, "identityType", identityType);
    	StringUtil.appendParam(buffer, "identityCode", identityCode);
    	StringUtil.appendParam(buffer, "channelId", channelId);
    	
    	// Strips the trailing "&"; if every included field is empty an empty string is
    	// returned. userName "a" and channelId "b" give "userName=a&channelId=b".
    	if (buffer.length() > 0) {
    		buffer.deleteCharAt(buffer.length() - 1);
    	}
		return buffer.toString();
	}
}
