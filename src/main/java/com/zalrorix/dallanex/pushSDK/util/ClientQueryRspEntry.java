package com.zalrorix.dallanex.pushSDK.util;

/**查询回应实体类
 */
public class ClientQueryRspEntry {

	private String transactionId;
	private boolean success;
	private String rspcod;
	private String rspmsg;
	private String mobileAgentIp;
	private int mobileAgentPort;
	private boolean regist;
	private int keepAlive;

	public ClientQueryRspEntry() {
		transactionId = "";
		success = false;
		rspcod = "";
		rspmsg = "";
		mobileAgentIp = "";
		mobileAgentPort = 0;
		regist = false;
		keepAlive = 0;
	}

	public void setTransactionId(String tempId) {
		this.transactionId = tempId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setagentip(String ageniptemp) {
		this.mobileAgentIp = ageniptemp;
	}

	public String getagentip() {
		return this.mobileAgentIp;
	}

	public void setagentport(int agentporttemp) {
		this.mobileAgentPort = agentporttemp;
	}

	public int getagentport() {
		return this.mobileAgentPort;
	}

	public void setregitered(boolean tempstatus) {
		this.regist = tempstatus;
	}

	public boolean getregitered() {
		return this.regist;
	}

	public void setkeepAliveTime(int temphbrate) {
		this.keepAlive = temphbrate;
	}

	public int getkeepAliveTime() {
		return this.keepAlive;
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
	public ClientQueryRspEntry toClientQueryRsp() {
		ClientQueryRspEntry res = new ClientQueryRspEntry();
		res.setTransactionId(this.transactionId);
		res.setsuccess(this.success);
		res.setRspcode(this.rspcod);
		res.setRspmsg(this.rspmsg);
		res.setagentip(this.mobileAgentIp);
		res.setagentport(this.mobileAgentPort);
		res.setkeepAliveTime(this.keepAlive);
		res.setregitered(this.regist);
		return res;
	}
}
