package com.zalrorix.dallanex.pushSDK.util;

public class ClientDeliverReqEntry {
	private String transactionId;
	private String tranDate;
	private String tranTime;
	private String sourceId;
	private String idType;
	private String idNo;
	private String targetId;
	private String content;

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTranTime(String tranTime) {
		this.tranTime = tranTime;
	}

	public String getTranTime() {
		return this.tranTime;
	}

	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}

	public String getTranDate() {
		return this.tranDate;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdType() {
		return this.idType;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdNo() {
		return this.idNo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetId() {
		return this.targetId;
	}

	// 复制一份
	public ClientDeliverReqEntry toDeliveReq() {
		ClientDeliverReqEntry res = new ClientDeliverReqEntry();
		res.setTransactionId(this.transactionId);
		res.setTranDate(this.tranDate);
		res.setTranTime(this.tranTime);
		res.setSourceId(this.sourceId);
		res.setTargetId(this.targetId);
		res.setContent(this.content);
		res.setIdType(this.idType);
		res.setIdNo(this.idNo);
		return res;
	}
}
