package com.zalrorix.dallanex.sms.model;

/**
 * Plain holder. Every String field starts as "" and every setter stores its argument unchanged, so
 * a getter returns null only after a setter was given null.
 */
public final class ChargeInfo {
	private String token = "";
	/** 手机号 **/
	private String phone = "";
	/** 通道 **/
	private String channel = "";
	/** 状态 **/
	private int status = 0;
	/**
	 * mode starts at 1, and errorCode and resultCode start at -1, so a fresh object does not read
	 * as all zeros. status and retryCount start at 0.
	 */
	private int mode = 1;
	/** 错误码 **/
	private int errorCode = -1;
	/** 重试次数 **/
	private int retryCount = 0;
	/** 标题 **/
	private String title = "";
	/** 内容 **/
	private String body = "";
	/** URL **/
	private String url = "";
	/** 签名 **/
	private String sign = "";
	/** 密钥 **/
	private String key = "";
	/** 备注 **/
	private String remark = "";
	/** 返回码 **/
	private int resultCode = -1;
	private String message = "";
	private String data = "";

	public final String getPhone() {
		return phone;
	}

	public final String getChannel() {
		return channel;
	}

	public final int getStatus() {
		return status;
	}

	public final int getMode() {
		return mode;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final String getTitle() {
		return title;
	}

	public final String getBody() {
		return body;
	}

	public final String getUrl() {
		return url;
	}

	public final String getSign() {
		return sign;
	}

	public final String getKey() {
		return key;
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final String getMessage() {
		return message;
	}

	public final String getData() {
		return data;
	}

	/**
	 * The token can only be set here, because this class has no getter for it.
	 */
	public final void setToken(String token) {
		this.token = token;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setData(String data) {
		this.data = data;
	}

}
