package com.zalrorix.dallanex.login;

import com.zalrorix.dallanex.account.UserInfo;

/** A third-party user about to sign in: the account request fields go to a UserInfo. */
public final class RegisterRequest {
	final UserInfo user = new UserInfo();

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

	/** Province, city, country and union id have no place in the account request and are not kept. */
	public void setProvince(String province) {
	}

	public void setCity(String city) {
	}

	public void setCountry(String country) {
	}

	public void setUnionId(String unionId) {
	}
}
