/*
 * Collects ten device and client strings through setters and joins them into one name=value string
 * in toString. There are no getters, so toString is the only way the values are read.
 */
package com.dallanex.creditpayment;

public class DeviceInfo {

	private String terminalId;
	private String channelId;
	private String imei;
	private String imsi;
	private String appId;
	private String systemVersion;
	private String mobileType;
	private String clientType;
	private String resolution;
	private String clientVersion;
	
	public void setTerminalId(String terminalId){
		this.terminalId = terminalId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	public void setResolution(String resolution){
		this.resolution = resolution;
	}

	@Override
	public String toString() {
		// Pairs come out in this fixed order whatever order the setters ran in. Null or empty
		// values are dropped, so channelId "c" and resolution "r" give "channelId=c&resolution=r".
		StringBuffer sb = new StringBuffer();
		StringUtil.appendParam(sb, "terminalId", terminalId);
		StringUtil.appendParam(sb, "channelId", channelId);
		StringUtil.appendParam(sb, "imei", imei);
		StringUtil.appendParam(sb, "imsi", imsi);
		StringUtil.appendParam(sb, "appId", appId);
		StringUtil.appendParam(sb, "systemVersion", systemVersion);
		StringUtil.appendParam(sb, "mobileType", mobileType);
		StringUtil.appendParam(sb, "clientType", clientType);
		StringUtil.appendParam(sb, "clientVersion", clientVersion);
		StringUtil.appendParam(sb, "resolution", resolution);
		// Removes the trailing "&"; with every field empty the result is "". With only imei "x"
		// set the result is "imei=x".
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

}
