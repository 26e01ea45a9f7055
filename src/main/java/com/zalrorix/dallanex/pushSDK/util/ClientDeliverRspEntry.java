package com.zalrorix.dallanex.pushSDK.util;

public class ClientDeliverRspEntry {
	private String transactionId;
	private boolean success;
	private String rspcod;
	private String rspmsg;

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setsuccess(boolean iptemp) {
		this.success = iptemp;
	}

	public boolean getsuccess() {
		return this.success;
	}

	public void setRspcode(String successtemp) {
		this.rspcod = successtemp;
	}

	public String getRspcode() {
		return this.rspcod;
	}

	public void setRspmsg(String ipcontent) {
		this.rspmsg = ipcontent;
	}

	public String getRspmsg() {
		return this.rspmsg;
	}

	// 复制一份
	public ClientDeliverRspEntry toDeliverRsp() {
		ClientDeliverRspEntry res = new ClientDeliverRspEntry();
		res.setsuccess(this.success);
		res.setRspcode(this.rspcod);
		res.setRspmsg(this.rspmsg);
		res.setTransactionId(this.transactionId);
		return res;
	}
}
