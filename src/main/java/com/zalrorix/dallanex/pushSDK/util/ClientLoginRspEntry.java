package com.zalrorix.dallanex.pushSDK.util;

/**登录回应实体类
 */
public class ClientLoginRspEntry {

	private String transactionId;
	private int keepAliveTime;
	private boolean success;
	private String rspcod;
	private String rspmsg;

	public ClientLoginRspEntry() {
		this.transactionId = "";
		this.keepAliveTime = 0;
		this.success = false;
		this.rspcod = "";
		this.rspmsg = "";
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setkeepAliveTime(int tempkeepAliveTime) {
		this.keepAliveTime = tempkeepAliveTime;
	}

	public int getkeepAliveTime() {
		return this.keepAliveTime;
	}

	public void setsuccess(boolean temprsp) {
		this.success = temprsp;
	}

	public boolean getsuccess() {
		return this.success;
	}

	public void setRspcode(String temprspcode) {
		this.rspcod = temprspcode;
	}

	public String getRspcode() {
		return this.rspcod;
	}

	public void setRspmsg(String tempmessage) {
		this.rspmsg = tempmessage;
	}

	public String getRspmsg() {
		return this.rspmsg;
	}

	// 复制一份
	public ClientLoginRspEntry toClientLoginRsp() {
		ClientLoginRspEntry res = new ClientLoginRspEntry();
		res.setTransactionId(this.transactionId);
		res.setsuccess(this.success);
		res.setRspcode(this.rspcod);
		res.setRspmsg(this.rspmsg);
		res.setkeepAliveTime(this.keepAliveTime);
		return res;
	}
}
