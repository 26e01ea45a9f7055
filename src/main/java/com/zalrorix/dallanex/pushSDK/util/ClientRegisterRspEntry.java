package com.zalrorix.dallanex.pushSDK.util;

/**注册回应实体类 
 */
public class ClientRegisterRspEntry {
	private String transactionId;
	private String mobileAgentIp;
	private int mobileAgentPort;
	private boolean success;
	private String rspcod;
	private String rspmsg;
	private int keepAlive;
	private String uid;

	public ClientRegisterRspEntry() {
		transactionId = "";
		mobileAgentIp = "";
		mobileAgentPort = 0;
		success = false;
		rspcod = "";
		rspmsg = "";
		keepAlive = 0;
		uid = "";
	}

	public void setTransactionId(String id) {
		this.transactionId = id;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setAgentIp(String ipsour) {
		this.mobileAgentIp = ipsour;
	}

	public String getAgentIp() {
		return this.mobileAgentIp;
	}

	public void setSuccess(boolean iptemp) {
		this.success = iptemp;
	}

	public boolean getSuccess() {
		return this.success;
	}

	public void setAgentPort(int targetipaddress) {
		this.mobileAgentPort = targetipaddress;
	}

	public int getAgentPort() {
		return this.mobileAgentPort;
	}

	public void setrspmsg(String ipcontent) {
		this.rspmsg = ipcontent;
	}

	public String getrspmsg() {
		return this.rspmsg;
	}

	public void setRspcod(String successtemp) {
		this.rspcod = successtemp;
	}

	public String getRspcod() {
		return this.rspcod;
	}

	public void setkeepAlive(int idkey) {
		this.keepAlive = idkey;
	}

	public int getkeepAlive() {
		return this.keepAlive;
	}

	public void setuid(String id) {
		this.uid = id;
	}

	public String getuid() {
		return this.uid;
	}

	// 复制一份
	public ClientRegisterRspEntry toClientRegistRsp() {
		ClientRegisterRspEntry res = new ClientRegisterRspEntry();
		res.setTransactionId(this.transactionId);
		res.setSuccess(this.success);
		res.setRspcod(this.rspcod);
		res.setrspmsg(this.rspmsg);
		res.setAgentIp(this.mobileAgentIp);
		res.setAgentPort(this.mobileAgentPort);
		res.setkeepAlive(this.keepAlive);
		res.setuid(this.uid);
		return res;
	}

}
