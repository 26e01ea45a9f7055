package com.zalrorix.dallanex.collection;

/**
 * Every field starts as "" except type, which starts as "tel". The setters accept any value,
 * including null.
 */
public final class CollectionRecord {
	private String recordId = "";
	
	private String luid = "";
	
	private String sign = "";

	private String name = "";

	// sms/tel
	private String type = "tel";

	private String remark = "";

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getLuid() {
		return luid;
	}

	public void setLuid(String luid) {
		this.luid = luid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getServiceId() {
		return recordId;
	}

	public String getKind() {
		return type;
	}

	public String getBankId() {
		return sign;
	}

	public String getContent() {
		return remark;
	}

	public void setContent(String content) {
		this.remark = content;
	}

	public void setBankCode(String value) {
		this.sign = value;
	}

	public void setId(String value) {
		this.recordId = value;
	}

	public void setSource(String value) {
		this.type = value;
	}

	public void setAddress(String value) {
		this.remark = value;
	}

	public String getBankCode() {
		return sign;
	}
}
