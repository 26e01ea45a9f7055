/*
 * Process-wide holder, created lazily, for the credentials and user details handed to the fund
 * SDK. The data bridge reads it when the SDK asks for keys or user info and fills it on
 * authorization. prepareTrade copies tokens from the current account only when none is held, and
 * clear blanks the user fields but keeps the consumer key and secret.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.data;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;

import android.text.TextUtils;

public final class SdkSession
{
	private static SdkSession instance;

	/**
	 * The consumer key and secret are set only here, and no setter exists for them. Phone and
	 * email also lack setters, so they stay empty strings.
	 */
	private String consumerKey = "YOUR_CONSUMER_KEY";
	private String consumerSecret = "YOUR_CONSUMER_SECRET";
	private String accessToken;
	private String accessTokenSecret;
	private String realName = "";
	private String idNumber = "";
	private String sessionId;
	private String phoneNum = "";
	private String emailAddr = "";

	private SdkSession()
	{
	}

	public static SdkSession getInstance()
	{
		if (instance == null)
		{
			instance = new SdkSession();
		}
		return instance;
	}

	public final void setRealName(String realName)
	{
		this.realName = realName;
	}

	public final boolean hasAccessToken()
	{
		// Returns false both before any token is set (null) and after clear (empty string).
		return !TextUtils.isEmpty(accessToken);
	}

	public final String getRealName()
	{
		return realName;
	}

	public final void setIdNumber(String idNumber)
	{
		this.idNumber = idNumber;
	}

	public final String getIdNumber()
	{
		return idNumber;
	}

	public final void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public final String getPhoneNum()
	{
		return phoneNum;
	}

	public final void setAccessTokenSecret(String accessTokenSecret)
	{
		this.accessTokenSecret = accessTokenSecret;
	}

	public final String getEmailAddr()
	{
		return emailAddr;
	}

	public final String getConsumerKey()
	{
		return consumerKey;
	}

	public final String getConsumerSecret()
	{
		return consumerSecret;
	}

	public final String getAccessToken()
	{
		return accessToken;
	}

	public final String getAccessTokenSecret()
	{
		return accessTokenSecret;
	}

	public final void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/** Before a trade, takes the current account's fund tokens when none is held yet. */
	public final void prepareTrade()
	{
		UserInfo account = AccountManager2.getInstance().getCurrentAccount();
		// A null or empty account token is skipped, and an existing session token is never
		// replaced.
		if (!hasAccessToken() && account.getShumiToken() != null && account.getShumiToken().length() > 0)
		{
			setAccessToken(account.getShumiToken());
			setAccessTokenSecret(account.getShumiTokenSecret());
		}
	}

	public final void clear()
	{
		accessToken = "";
		accessTokenSecret = "";
		idNumber = "";
		realName = "";
		sessionId = "";
		phoneNum = "";
		emailAddr = "";
	}
}
