package com.zalrorix.dallanex.pushSDK.util;

public class ClientSendHbRspEntry {
	private String transactionId = "";
	private boolean success = false;
	private String rspcode = "";
	private String rspmsg = "";

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setsuccess(boolean success) {
		this.success = success;
	}

	public boolean getsuccess() {
		return success;
	}

	public void setRspcode(String rspcode) {
		this.rspcode = rspcode;
	}

	public String getRspcode() {
		return rspcode;
	}

	public void setRspmsg(String rspmsg) {
		this.rspmsg = rspmsg;
	}

	public String getRspmsg() {
		return rspmsg;
	}

	public ClientSendHbRspEntry toClientRsp() {
		ClientSendHbRspEntry rsp = new ClientSendHbRspEntry();
		rsp.setTransactionId(transactionId);
		rsp.setsuccess(success);
		rsp.setRspcode(rspcode);
		rsp.setRspmsg(rspmsg);
		return rsp;
	}

}
