package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class MerchantInfo implements Serializable {

	private String address;
	private byte[] attachment;
	private String attachmentUrl;
	private String bankCode;
	private String channel;
	private String channelName;
	private String createTime;
	private String id;
	private String merchantId;
	private String merchantName;
	private String name;
	private String operator;
	private String operatorName;
	private String orderNo;
	private String status;
	private String terminalId;
	private String terminalName;
	private String updateTime;
	private String attachmentName;
	private String remark;

	public String getAddress() {
		return address;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getName() {
		return name;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
