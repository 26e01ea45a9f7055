package com.zalrorix.dallanex.login;

import com.zalrorix.dallanex.account.UserInfo2;

/** A third-party user about to sign in: the account request fields go to a UserInfo2. */
public final class RegisterRequest {
	final UserInfo2 user = new UserInfo2();
	String province;
	String city;
	String country;
	String unionId;

	public void setPlatformType(String type) {
		user.setType(type);
	}

	public void setAccessToken(String token) {
		user.setThirdPartyToken(token);
	}

	public void setOpenId(String openId) {
		user.setThirdPartyId(openId);
	}

	public void setNickName(String nickName) {
		user.setName(nickName);
	}

	public void setSex(String sex) {
		user.setSex(sex);
	}

	public void setImageUrl(String url) {
		user.setHeadUrl(url);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
}
