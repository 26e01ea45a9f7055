package com.zalrorix.dallanex.pushSDK.util;

/**下发请求实体类
 */
public class ClientReceiverReqEntry {
	private String transactionId;
	private String tranDate;
	private String tranTime;
	private String sourceId;
	private String sourceName;
	private String uid;
	private String targetId;
	private String title;
	private String summary;
	private String contentType;
	private String openMode;
	private String pushMode;
	private String content;

	public ClientReceiverReqEntry() {
		transactionId = "";
		tranDate = "";
		tranTime = "";
		sourceId = "";
		targetId = "";
		title = "";
		summary = "";
		contentType = "";
		openMode = "";
		pushMode = "";
		content = "";
		sourceName = "";
		uid = "";
	}

	public void setTransactionId(String tempId) {
		this.transactionId = tempId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTranTime(String temptime) {
		this.tranTime = temptime;
	}

	public String getTranTime() {
		return this.tranTime;
	}

	public void setTranDate(String tempdate) {
		this.tranDate = tempdate;
	}

	public String getTranDate() {
		return this.tranDate;
	}

	public void setSourceId(String cid) {
		this.sourceId = cid;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public void setSourceName(String appid) {
		this.sourceName = appid;
	}

	public String getSourceName() {
		return this.sourceName;
	}

	public void setUid(String mac) {
		this.uid = mac;
	}

	public String getUid() {
		return this.uid;
	}

	public void setContent(String data) {
		this.content = data;
	}

	public String getContent() {
		return this.content;
	}

	public void setTargetId(String tempTargetId) {
		this.targetId = tempTargetId;
	}

	public String getTargetId() {
		return this.targetId;
	}

	public void setTitle(String tempTitle) {
		this.title = tempTitle;
	}

	public String getTitle() {
		return this.title;
	}

	public void setSummary(String tempSummary) {
		this.summary = tempSummary;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setContentType(String tempContentType) {
		this.contentType = tempContentType;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setOpenMode(String tempOpenMode) {
		this.openMode = tempOpenMode;
	}

	public String getOpenMode() {
		return this.openMode;
	}

	public void setPushMode(String tempPushMode) {
		this.pushMode = tempPushMode;
	}

	public String getPushMode() {
		return this.pushMode;
	}

	// 复制一份
	public ClientReceiverReqEntry toDeliveReq() {
		ClientReceiverReqEntry res = new ClientReceiverReqEntry();
		res.setTransactionId(this.transactionId);
		res.setTranDate(this.tranDate);
		res.setTranTime(this.tranTime);
		res.setSourceId(this.sourceId);
		res.setTargetId(this.targetId);
		res.setContent(this.content);

		res.setContentType(this.contentType);
		res.setTitle(this.title);
		res.setSummary(this.summary);
		res.setPushMode(this.pushMode);
		res.setOpenMode(this.openMode);
		res.setUid(this.uid);
		res.setSourceName(this.sourceName);
		return res;
	}
}
