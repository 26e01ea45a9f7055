package com.zalrorix.dallanex.pushSDK.util;

/**登录请求实体类
 */
public class ClientLoginReqEntry {

	private String transactionId;
	private String cid;
	private String uid;
	private String appid;

	public ClientLoginReqEntry() {
		transactionId = "";
		cid = "";
		uid = "";
		appid = "";
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return this.cid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRspcode() {
		return this.uid;
	}

	public void setAppid(String Appid) {
		this.appid = Appid;
	}

	public String getAppid() {
		return this.appid;
	}
}
