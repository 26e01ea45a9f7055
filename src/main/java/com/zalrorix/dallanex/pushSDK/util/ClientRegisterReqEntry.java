package com.zalrorix.dallanex.pushSDK.util;

/**注册请求实体类
 */
public class ClientRegisterReqEntry {

	private String transactionId;
	private String uid;
	private String appId;
	private String cid;
	private String mobileType;// 终端设备型号
	private String sysType;// 手机系统类型
	private String sysVersion;
	private String imei;
	private String resolution;// 分辨率
	private String size;
	private String currentOperator;
	private String kernalVersion;
	private String basebandVervion;
	private String sdkVersion;
	private String mobile;

	public ClientRegisterReqEntry() {
		transactionId = "";
		uid = "";
		appId = "";
		cid = "";
		mobileType = "";
		sysType = "";
		sysVersion = "";
		imei = "";
		resolution = "";
		size = "";
		currentOperator = "";
		kernalVersion = "";
		basebandVervion = "";
		sdkVersion = "";
		mobile = "";
	}

	public void setTransactionId(String tempId) {
		this.transactionId = tempId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setUid(String mac) {
		this.uid = mac;
	}

	public String getUid() {
		return this.uid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return this.cid;
	}

	public void setAppid(String appid) {
		this.appId = appid;
	}

	public String getAppid() {
		return this.appId;
	}

	public void setMobileType(String mobiletype) {
		this.mobileType = mobiletype;
	}

	public String getMobileType() {
		return this.mobileType;
	}

	public void setSysType(String systemtype) {
		this.sysType = systemtype;
	}

	public String getSysType() {
		return this.sysType;
	}

}
