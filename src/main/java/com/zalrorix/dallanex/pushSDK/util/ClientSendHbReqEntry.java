package com.zalrorix.dallanex.pushSDK.util;

public class ClientSendHbReqEntry {
	private String transactionid;

	public ClientSendHbReqEntry() {
		transactionid = "";
	}

	public void setTransactionid(String Transactionid) {
		this.transactionid = Transactionid;
	}

	public String getTransactionid() {
		return transactionid;
	}

}
