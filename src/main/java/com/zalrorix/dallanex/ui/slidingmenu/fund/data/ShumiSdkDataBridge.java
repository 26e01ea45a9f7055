/*
 * Singleton that the fund SDK calls back for credentials, user info and trade events. Credential
 * getters read SdkSession. Authorization stores the new tokens in the session and the account,
 * then binds the SDK account, and TokenCallback handles the reply. Buy, cancel and redeem events
 * record the fund code and apply serial, then sync the record; TradingResultCallback then finishes
 * the screen and broadcasts success or failure. Order creation posts a toast.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.data;

import android.content.Context;
import android.os.Handler;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.log.LogWriter;
import com.shumi.sdk.IShumiSdkDataBridgeEx;
import com.shumi.sdk.data.eventargs.ShumiSdkAddBankCardEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkAuthorizedEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkBuyFundEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkCancelOrderEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkChangeMobileEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkCreateOrderEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkRedeemFundEventArgs;
import com.shumi.sdk.data.param.ShumiSdkConsumerUserInfo;

/**
 * 数米sdk，回调函数
 */

public class ShumiSdkDataBridge implements IShumiSdkDataBridgeEx
{
	private static ShumiSdkDataBridge instance;
	private Handler handler;
	/**
	 * Replaced on every getInstance call, so toasts, broadcasts and the trading callback's finish
	 * act on the latest caller's context. TradingResultCallback casts it to Activity.
	 */
	Context context;
	private UserInfoCallback accountCallback;	// 为了token的返回
	private UserInfoCallback tradingCallback;	// 为了交易结果的返回
	
	private SdkSession sdkSession = SdkSession.getInstance();
	/**
	 * These hold the last trade event's values for the failure broadcast, so a second trade before
	 * the reply overwrites them.
	 */
	String fundCode = "";						// 如果交易失败，需要返回相应的信息给前台
	String applySerial = "";
	
	private ShumiSdkDataBridge()
	{
		// The Handler binds to the thread that first calls getInstance, and ToastTask runs there.
		handler = new Handler();
		accountCallback = new TokenCallback(this);
		tradingCallback = new TradingResultCallback(this);
	}
	
	public static ShumiSdkDataBridge getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ShumiSdkDataBridge();
		}
		instance.context = context;
		return instance;
	}
	
	@Override
	public String getAccessToken()
	{
		return sdkSession.getAccessToken();
	}
	
	@Override
	public String getAccessTokenSecret()
	{
		return sdkSession.getAccessTokenSecret();
	}
	
	@Override
	public String getConsumerKey()
	{
		return sdkSession.getConsumerKey();
	}
	
	@Override
	public String getConsumerSecret()
	{
		return sdkSession.getConsumerSecret();
	}
	
	@Override
	public ShumiSdkConsumerUserInfo getConsumerUserInfo()
	{
		// A new object is built on each call from the session. Phone and email come through as
		// empty strings because the session never sets them.
		ShumiSdkConsumerUserInfo userInfo = new ShumiSdkConsumerUserInfo();
		userInfo.setRealName(sdkSession.getRealName());
		userInfo.setIdNumber(sdkSession.getIdNumber());
		userInfo.setEmailAddr(sdkSession.getEmailAddr());
		userInfo.setPhoneNum(sdkSession.getPhoneNum());
		return userInfo;
	}
	
	/**
	 * Bank-card, mobile, regular-invest, transform and unhandled events take no action.
	 */
	@Override
	public void onSdkEvtAddBankCardSuccessed(ShumiSdkAddBankCardEventArgs event)
	{
	}
	
	@Override
	public void onSdkEvtAuthorized(ShumiSdkAuthorizedEventArgs event)
	{
		sdkSession.setAccessToken(event.getAccessToken());
		sdkSession.setAccessTokenSecret(event.getAccessTokenSecret());
		sdkSession.setIdNumber(event.getIdNumber());
		sdkSession.setRealName(event.getRealName());
		
		LogWriter.writeToFile("SHUMI", "数米开户成功，开始向后台发送10.1报文");
		
		// The account stores the same tokens under its token keys, and TokenCallback later reloads
		// the session from the account's token getters.
		AccountManager2 manager = AccountManager2.getInstance();
		manager.setUserValue(PrefKey.KEY_SHUMI_TOKEN, event.getAccessToken());
		manager.setUserValue(PrefKey.KEY_SHUMI_TOKEN_SECRET, event.getAccessTokenSecret());
		
		// A new SDK account sends 1 with network false, and an existing one sends 0 with network
		// true.
		int newAccount = event.isNewAccount() ? 1 : 0;		// 是否是新用户，是上送1，否则上送0
		boolean network = !event.isNewAccount();
		// Uses AppState.currentActivity rather than the bridge's context, and the reply goes to
		// TokenCallback.
		manager.bindShumiAccount(AppState.currentActivity, manager.getCurrentAccount().getId(),
				manager.getCurrentAccount().getToken(), event.getAccessToken(), event.getAccessTokenSecret(),
				newAccount, "", accountCallback, network);
	}
	
	@Override
	public void onSdkEvtBuySuccessed(ShumiSdkBuyFundEventArgs event)
	{
		UserInfo userInfo = AccountManager2.getInstance().getCurrentAccount();
		LogWriter.writeToFile("SHUMI", "基金申购成功，开始向后台发送10.2报文,购买基金为："+event.getFundName());
		AccountManager2 manager = AccountManager2.getInstance();
		
		// Stored before the sync so that a failed reply can report which trade it concerned.
		fundCode = event.getFundCode();
		applySerial = event.getApplySerial();
		// Cancel and redeem send this same sync request, and only the log text differs.
		manager.syncFundRecord(context, userInfo.getId(), userInfo.getToken(), event.getFundCode(), event.getApplySerial(), "", tradingCallback, true);
	}
	
	@Override
	public void onSdkEvtCancelOrderSuccessed(ShumiSdkCancelOrderEventArgs event)
	{
		UserInfo userInfo = AccountManager2.getInstance().getCurrentAccount();
		LogWriter.writeToFile("SHUMI", "基金撤单成功，开始向后台发送10.2报文,撤单基金为："+event.getFundName());
		fundCode = event.getFundCode();
		applySerial = event.getApplySerial();
		AccountManager2 manager = AccountManager2.getInstance();
		manager.syncFundRecord(context, userInfo.getId(), userInfo.getToken(), event.getFundCode(), event.getApplySerial(), "", tradingCallback, true);
	}
	
	@Override
	public void onSdkEvtChangeMobileSuccessed(ShumiSdkChangeMobileEventArgs event)
	{
		
	}
	
	@Override
	public void onSdkEvtCreateOrderSuccessed(ShumiSdkCreateOrderEventArgs event)
	{
		String msg = "订单编号：" + event.getApplySerial();
		// Posting through the handler shows the toast on the handler's thread, whichever thread
		// the SDK calls from.
		handler.post(new ToastTask(this, msg));
	}
	
	@Override
	public void onSdkEvtModifyRegularInvestFundSuccess(ShumiSdkEventArgs event)
	{
		
	}
	
	@Override
	public void onSdkEvtNotHandled(ShumiSdkEventArgs event)
	{
		
	}
	
	@Override
	public void onSdkEvtRedeemSuccessed(ShumiSdkRedeemFundEventArgs event)
	{
		UserInfo userInfo = AccountManager2.getInstance().getCurrentAccount();
		LogWriter.writeToFile("SHUMI", "基金赎回成功，开始向后台发送10.2报文,赎回基金为："+event.getFundName());
		fundCode = event.getFundCode();
		applySerial = event.getApplySerial();
		AccountManager2 manager = AccountManager2.getInstance();
		manager.syncFundRecord(context, userInfo.getId(), userInfo.getToken(), event.getFundCode(), event.getApplySerial(), "", tradingCallback, true);		
	}
	
	@Override
	public void onSdkEvtRegularInvestFundSuccess(ShumiSdkEventArgs event)
	{
		
	}
	
	@Override
	public void onSdkEvtTransformFundSuccess(ShumiSdkEventArgs event)
	{
		
	}
}
