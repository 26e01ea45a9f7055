/*
 * User profile result entity: most fields are plain strings that start empty, while status and the
 * two bind flags are parsed from strings into numbers. The bind flags live in IntHolder objects
 * created once per entity, so a holder obtained from getMobileBind or getEmailBind reflects later
 * setter calls.
 */
package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.holder.IntHolder;
import org.zalrorix.framework.result.ResultBase;

/**
 * 用户信息实体。<br>
 */
public final class UserInfo2 extends ResultBase {
	
	/**
	 * status stays 0 when setStatus is never called.
	 */
	private int status;
	/**
	 * Unlike the string fields, account has no initializer and reads as null until setAccount
	 * runs.
	 */
	private String account;
	private IntHolder mobileBind = new IntHolder();
	private IntHolder emailBind = new IntHolder();
	private String mobile = "";
	private String email = "";
	private String flag = "";
	private String nickname = "";
	private String sex = "";
	private String openId = "";
	private String imgUrl = "";
	private String token = "";
	private String birth = "";
	private String type = "";
	private String nickFlag = "";
	private String passStatus = "";
	
	public UserInfo2() {
		
	}
	
	public final int getStatus() {
		return status;
	}
	
	/**
	 * Text that NumberChecks.isInteger rejects becomes 0, e.g. "7" gives 7 and "abc" gives 0.
	 */
	public final void setStatus(String value) {
		status = NumberChecks.isInteger( value ) ? Integer.parseInt(value) : 0;
	}
	
	public final String getAccount() {
		return account;
	}
	
	public final void setAccount(String value) {
		account = value;
	}
	
	public final IntHolder getMobileBind() {
		return mobileBind;
	}
	
	/**
	 * Only 0 and 1 are kept; anything else, parsed or not, stores 0, so "1" stores 1 while "2" and
	 * "yes" store 0. The existing holder is updated rather than replaced.
	 */
	public final void setMobileBind(String value) {
		int tmp = NumberChecks.isInteger( value ) ? Integer.parseInt(value) : 0;
		switch (tmp) {
		case 0:
		case 1:
			mobileBind.setValue(tmp);
			break;
		default:
			mobileBind.setValue(0);
			break;
		}
	}
	
	public final IntHolder getEmailBind() {
		return emailBind;
	}
	
	/**
	 * Same clamping as setMobileBind: 0 and 1 pass through, every other value stores 0 in the
	 * shared emailBind holder.
	 */
	public final void setEmailBind(String value) {
		int tmp = NumberChecks.isInteger( value ) ? Integer.parseInt(value) : 0;
		switch (tmp) {
		case 0:
			emailBind.setValue(tmp);
			break;
		case 1:
			emailBind.setValue(tmp);
			break;
		default:
			emailBind.setValue(0);
			break;
		}
	}
	
	public final String getMobile() {
		return mobile;
	}
	
	public final void setMobile(String value) {
		mobile = value;
	}
	
	public final String getEmail() {
		return email;
	}
	
	public final void setEmail(String value) {
		email = value;
	}
	
	public final String getFlag() {
		return flag;
	}
	
	public final void setFlag(String value) {
		flag = value;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}
	
	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getBirth() {
		return birth;
	}

	public final void setBirth(String birth) {
		this.birth = birth;
	}
	
	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getNickFlag() {
		return nickFlag;
	}

	public final void setNickFlag(String nickFlag) {
		this.nickFlag = nickFlag;
	}

	public final void setPassStatus(String passStatus) {
		this.passStatus = passStatus;
	}
	
}
