package com.zalrorix.dallanex.pushSDK.util;

public class ClientSendHbRspEntry {
	private String transactionId = "";
	private boolean success = false;
	private String rspcode = "";
	private String rspmsg = "";

	public void setTransactionId(String s) {
		transactionId = s;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setsuccess(boolean b) {
		success = b;
	}

	public boolean getsuccess() {
		return success;
	}

	public void setRspcode(String c) {
		rspcode = c;
	}

	public String getRspcode() {
		return rspcode;
	}

	public void setRspmsg(String m) {
		rspmsg = m;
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
