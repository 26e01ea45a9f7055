package com.zalrorix.dallanex.pushSDK.util;

/**查询请求实体类
 */
public class ClientQueryReqEntry {

	private String transactionId;
	private String cid;
	private String uid;
	private String appId;

	public ClientQueryReqEntry() {
		transactionId = "";
		cid = "";
		uid = "";
		appId = "";
	}

	public void setTransactionId(String tempId) {
		this.transactionId = tempId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setCid(String key) {
		this.cid = key;
	}

	public String getCid() {
		return cid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRspcode() {
		return uid;
	}

	public void setAppid(String Appid) {
		this.appId = Appid;
	}

	public String getAppid() {
		return appId;
	}

}
