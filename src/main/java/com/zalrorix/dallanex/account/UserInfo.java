/*
 * Mutable holder for one user's profile and login data, all kept as strings behind plain getters
 * and setters. UserInfoManager fills it from stored preferences and writes it back. Most fields
 * start as the empty string, emailFlag and pwdStatus start as "1", and nickFlag and constellation
 * start as null until set.
 */
package com.zalrorix.dallanex.account;

/**
 * 用户基本信息的实体类
 */
public final class UserInfo {

	/**
	 * For the QQ, SINA_BLOB and QQ_BLOB login types, UserInfoManager.getUserInfo blanks this id
	 * and puts the provider's id in thirdPartyId instead.
	 */
	private String id = "";
	
	/**
	 * Has no initialiser, so getConstellation returns null on a fresh instance. Values loaded
	 * through UserInfoManager arrive as "" when nothing is stored.
	 */
	private String constellation;

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	/**
	 * Also null until set, unlike the string fields that follow, which start as "".
	 */
	private String nickFlag;
	/** 姓名 */
	private String name = "";
	/** 手机 */
	private String mobile = "";
	/** 登陆类型 */
	private String type = "";
	private String typeId = "";
	/** 用户token */
	private String token = "";
	/** 用户邮箱 */
	private String email = "";
	/** 用户邮箱状态 */
	private String emailFlag = "1";
	/** 用户性别 */
	private String sex = "";
	/** 用户头像地址 */
	private String headUrl = "";
	/**
	 * Filled by UserInfoManager only for the QQ, SINA_BLOB and QQ_BLOB login types, each read from
	 * the id key matching that type.
	 */
	private String thirdPartyId = "";
	/**
	 * All three third-party types read and write one shared stored token key, so this holds
	 * whichever provider's token was saved last.
	 */
	private String thirdPartyToken = "";
	/** 密码不为空为有值 */
	private String userPsw = "";
	/** 验证码 */
	private String vcode = "";
	/** 密码状态 */
	private String pwdStatus = "1";
	/**
	 * The three shumi values are loaded by UserInfoManager.getUserInfo but left out of toString.
	 */
	private String shumiToken = "";
	private String shumiTokenId = "";
	private String shumiTokenSecret = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickFlag() {
		return nickFlag;
	}

	public void setNickFlag(String nickFlag) {
		this.nickFlag = nickFlag;
	}

	public String getPwdStatus() {
		return pwdStatus;
	}

	public void setPwdStatus(String pwdStatus) {
		this.pwdStatus = pwdStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String mName) {
		this.name = mName;
	}

	/**
	 * The birthday field is declared further down, but field initialisers run before the
	 * constructor body whatever their position, so a fresh instance returns "" here.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String mBirthday) {
		this.birthday = mBirthday;
	}

	/** 生日 */
	private String birthday = "";

	/** 构造函数 */
	public UserInfo() {

	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mMobile) {
		this.mobile = mMobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String mType) {
		this.type = mType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String mToken) {
		this.token = mToken;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String mEmail) {
		this.email = mEmail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String mSex) {
		this.sex = mSex;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String mHeadUrl) {
		this.headUrl = mHeadUrl;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(String mThird_party_id) {
		this.thirdPartyId = mThird_party_id;
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	public void setThirdPartyToken(String mThird_party_token) {
		this.thirdPartyToken = mThird_party_token;
	}

	public String getUserPsw() {
		return userPsw;
	}

	public void setUserPsw(String mUserPsw) {
		this.userPsw = mUserPsw;
	}

	public String getEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(String mEmailFlag) {
		this.emailFlag = mEmailFlag;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String mVcode) {
		this.vcode = mVcode;
	}

	
		public String getShumiToken() {
			return shumiToken;
		}

		public void setShumiToken(String shumiToken) {
			this.shumiToken = shumiToken;
		}

		public void setShumiTokenId(String shumiTokenId) {
			this.shumiTokenId = shumiTokenId;
		}

		public String getShumiTokenSecret() {
			return shumiTokenSecret;
		}

		public void setShumiTokenSecret(String shumiTokenSecret) {
			this.shumiTokenSecret = shumiTokenSecret;
		}

		/**
		 * Lists every field except the three shumi values; an unset nickFlag or constellation
		 * prints as null.
		 */
		@Override
	public String toString() {
		return "UserInfo [mBirthday=" + birthday + ", mId=" + id + ", mName="
				+ name +", nickFlag="+nickFlag+ ", mMobile=" + mobile + ", mType=" + type
				+ ", mTypeId=" + typeId + ", mToken=" + token + ", mEmail=" + email
				+ ", mEmailFlag=" + emailFlag + ", mSex=" + sex + ", mHeadUrl="
				+ headUrl + ", mThird_party_id=" + thirdPartyId 
				+ ", mThird_party_token=" + thirdPartyToken + ", mUserPsw=" + userPsw
				+ ", mVcode=" + vcode + ", mPwdStatus=" + pwdStatus + ", constellation=" + constellation +"]";
	}

}
