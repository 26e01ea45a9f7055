/*
 * Sends account requests to the server and keeps the state their replies need. Each public method
 * stores the caller's callback and a tag for that kind of request in this manager's fields. It
 * then sets up a new AccountFlow with its dialog and retry options, builds a request or parser
 * object, and starts it. The address is the string_domain resource plus the expanded account_url
 * config entry, or fund_url for fund sync and fund account binding. Replies come back to one of
 * the ResultCallback fields, each built with this manager as its argument. getInstance shares one
 * object, so a later call of the same kind replaces the stored tag, and any non-null callback
 * replaces the earlier one.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.BillDetailEntity;
import com.zalrorix.dallanex.entity.DetailEntity;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.AccountAuthorizeParser;
import com.zalrorix.dallanex.parser.AccountLandParser;
import com.zalrorix.dallanex.parser.AccountVcodeParser;
import com.zalrorix.dallanex.parser.ChangePasswordRequest;
import com.zalrorix.dallanex.parser.FindPasswordParser;
import com.zalrorix.dallanex.parser.FindPasswordRequest;
import com.zalrorix.dallanex.parser.LoginRequest;
import com.zalrorix.dallanex.parser.MatchVcodeRequest;
import com.zalrorix.dallanex.parser.SystemAccountRequest;
import com.zalrorix.dallanex.parser.TransactionRecordParser;
import com.zalrorix.dallanex.parser.UpdateInfoRequest;
import com.zalrorix.dallanex.parser.UpgradeAccountParser;
import com.zalrorix.dallanex.parser.ValidCheckRequest;
import com.zalrorix.dallanex.ui.surroundpromote.HeadImageHolder;
import com.zalrorix.dallanex.ui.surroundpromote.ImageDownloader;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * [ClassDescription] : 业务操作管理类
 *
 */
public final class AccountManager {
	/**
	 * 临时存储值
	 */
	String tempValue = "";
	/**
	 * 是否显示toast
	 */
	boolean showToast = true;
	/**
	 *用户信息回调接口填充值
	 */
	UserInfoCallback callback = null;

	/**
	 * loginOrRegister 的标签，回调时带回
	 */
	String loginTag = "";
	/**
	 * 操作类型
	 */
	String actionType = "";
	/**
	 * Tag kept by requestVerifyCode; a later requestVerifyCode call overwrites it before the
	 * earlier reply arrives.
	 */
	String verifyCodeTag = "";
	/**
	 * matchVerifyCode 的标签
	 */
	String matchCodeTag = "";
	/**
	 * Tag kept by checkAccountAvailable, overwritten by each call.
	 */
	String checkTag = "";
	/**
	 * Tag kept by loginByName, overwritten by each call.
	 */
	String loginByNameTag = "";
	/**
	 * findPassword 的标签
	 */
	String findPasswordTag = "";
	/**
	 * unbindOpenAccount、saveStaticAccount、changePassword 和 requestSystemNick 共用的标签
	 */
	String sharedTag = "";
	/**
	 * 更改手机号操作标志值
	 */
	private String modifyMobileAction = "modify_mobile";
	/**
	 * Tag kept by bindShumiAccount, overwritten by each call.
	 */
	String bindShumiTag = "";
	/**
	 * Tag kept by syncFundRecord, overwritten by each call.
	 */
	String fundRecordTag = "";

	/**
	 * Each listener is created once with this manager and reused for every request of its kind, so
	 * replies to overlapping calls of one kind reach the same object. For example, loginByName
	 * always passes loginByNameListener and bindShumiAccount always passes bindShumiListener.
	 */
	private ResultCallback saveResultListener = new com.zalrorix.dallanex.account.SaveResultListener(this);
	private ResultCallback vcodeResultListener = new com.zalrorix.dallanex.account.VcodeCallback(this);
	private ResultCallback matchResultListener = new com.zalrorix.dallanex.account.MatchResultCallback(this);
	private ResultCallback upgradeAccountListener = new com.zalrorix.dallanex.account.UpgradeBindCallback(this);
	private ResultCallback loginOrRegisterListener = new com.zalrorix.dallanex.account.RegisterCallback(this);
	private ResultCallback loginByNameListener = new com.zalrorix.dallanex.account.LoginCallback(this);
	private ResultCallback checkAccountListener = new com.zalrorix.dallanex.account.CheckValidCallback(this);
	private ResultCallback findPasswordListener = new com.zalrorix.dallanex.account.FindPswCallback(this);
	/**
	 * Used by requestSystemNick, while saveStaticAccount sends the same SystemAccountRequest shape
	 * to staticAccountListener on the next line, so the two replies are handled by different
	 * objects.
	 */
	private ResultCallback systemNickListener = new com.zalrorix.dallanex.account.AccountResponseHandler(this);
	private ResultCallback staticAccountListener = new com.zalrorix.dallanex.account.SaveLoginCallback(this);
	private ResultCallback changePasswordListener = new com.zalrorix.dallanex.account.ModifySettingCallback(this);
	private ResultCallback unbindListener = new com.zalrorix.dallanex.account.UnbindOpenAccountCallback(this);
	private ResultCallback updateListener = new com.zalrorix.dallanex.account.ModifyInfoCallback(this);
	private ResultCallback verifyCodeListener = new com.zalrorix.dallanex.account.GetVCodeCallback(this);
	private ResultCallback matchVerifyCodeListener = new com.zalrorix.dallanex.account.MatchVCodeCallback(this);
	private ResultCallback bindShumiListener = new com.zalrorix.dallanex.account.BindShumiCallback(this);
	private ResultCallback syncListener = new com.zalrorix.dallanex.account.SyncFundRecordCallback(this);
	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 默认构造函数
	 */
	public AccountManager(Context context) {

		// The context is kept for toasts, broadcasts, preferences and string lookups in the reply
		// handlers and helpers. getInstance passes the application context here.
		this.context = context;
	}

	/**
	 * Single shared manager created lazily by getInstance. The constructor stays public, so other
	 * instances can exist, each with its own tags and callback.
	 */
	private static AccountManager instance;

	/**
	 * synchronized, so two threads calling at the same moment cannot each create an instance and
	 * overwrite the other.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager(DallaNexApplication.getAppContext());
		}
		return instance;
	}

	/** The promotion LatestDataCallback stored: {bank, store, discount}, or null when none is. */
	public final String[] getPromotion(SharedPreferences prefs) {
		String store = prefs.getString("key_promote_store", "");
		// Only the store key decides whether a promotion exists. With an empty store the method
		// returns null even if a bank name or discount is saved.
		if (store.length() == 0) {
			return null;
		}
		// The bank name and discount fall back to "" when missing. For example, a saved store "A"
		// with no bank gives {"", "A", discount}.
		return new String[] { prefs.getString("key_bankname", ""), store, prefs.getString("key_discount", "") };
	}

	/**
	 * 把返回的用户信息放入 map，并把第三方账号信息存入 app_cfg
	 * @param info 返回的用户信息
	 * @param map 接收用户信息的 map
	 */
	void saveUserInfo(BillDetailEntity info, HashMap map) {
		// The fields are collected in a fresh map and then merged, so keys already in the caller's
		// map are overwritten and any other keys are kept. msg is always set to the same success
		// text.
		HashMap values = new HashMap<>();
		values.put("msg", "成功");
		values.put("constellation", info.getErrorMsg());
		values.put("img_url", info.getBalance());
		values.put("sex", info.getFee());
		values.put("birth", info.getSignature());
		values.put("nick_flag", info.getMerchantNo());
		values.put("nickname", info.getAmount());
		values.put("pass_status", info.getExtra());
		values.put("type", info.getRemark());
		values.put("id", info.getChannel());
		values.put("flag", info.getPhone());
		values.put("email", info.getCardHolder());
		values.put("token", info.getStatus());
		values.put("mobile", info.getCardNo());
		values.put("shumi_token", info.getReqNo());
		values.put("shumi_token_secret", info.getResultNo());
		values.put("shumi_token_id", info.getShumiTokenId());
		map.putAll(values);
		// Each detail entry with name "1", "2" or "3" is written to the app_cfg keys with the qq_,
		// tencent_ or sina_ prefix, and any other name is skipped. A later entry of the same type
		// overwrites an earlier one. getName must be non-null, or equals throws
		// NullPointerException.
		ArrayList<DetailEntity> list = info.getDetails();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				DetailEntity openAccount = list.get(i);
				String openType = openAccount.getName();
				if (openType.equals("1")) {
					// Each matching entry opens and commits its own editor, so every entry is
					// written to storage before the loop moves on.
					SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
					editor.putString("qq_open_type", openAccount.getName());
					editor.putString("qq_open_account", openAccount.getPhone());
					editor.putString("qq_open_nick", openAccount.getAddress());
					editor.putString("qq_open_id", openAccount.getCode());
					editor.putString("qq_auth_code", openAccount.getType());
					editor.commit();
				} else if (openType.equals("2")) {
					SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
					editor.putString("tencent_open_type", openAccount.getName());
					editor.putString("tencent_open_account", openAccount.getPhone());
					editor.putString("tencent_open_nick", openAccount.getAddress());
					editor.putString("tencent_open_id", openAccount.getCode());
					editor.putString("tencent_auth_code", openAccount.getType());
					editor.commit();
				} else if (openType.equals("3")) {
					SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
					editor.putString("sina_open_type", openAccount.getName());
					editor.putString("sina_open_account", openAccount.getPhone());
					editor.putString("sina_open_nick", openAccount.getAddress());
					editor.putString("sina_open_id", openAccount.getCode());
					editor.putString("sina_auth_code", openAccount.getType());
					editor.commit();
				}
			}
		}
	}

	/**
	 * 广播更新结果
	 * @param result 结果码
	 */
	void sendUpdateResult(String result) {
		// Any receiver registered for show_update_result gets the code in the result extra.
		// SaveResultListener passes the server code, or "-1" when no usable reply came back.
		Intent intent = new Intent("show_update_result");
		intent.putExtra("result", result);
		context.sendBroadcast(intent);
	}

	/**
	 * 加载已保存的用户头像
	 */
	void loadHeadImage() {
		// Nothing happens when no head image URL is saved. Otherwise the downloaded image replaces
		// the one held by HeadImageHolder.
		String url = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("key_user_headurl", "");
		if (StringUtil.isNotEmpty(url)) {
			HeadImageHolder.setHeadImage(new ImageDownloader().download(url));
		}
	}

	/**
	 * 升级账号
	 * @param context
	 */
	public final void upgradeAccount(Context context) {
		// Runs with no dialog and no relogin, and takes no callback or tag. The reply goes only to
		// upgradeAccountListener.
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(false);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The domain is read through the manager's own context, while the rest of the call uses
		// the context passed in.
		flow.startLoginFlowDefault(context, this.context.getString(R.string.string_domain) + accountUrl,
				upgradeAccountListener, new UpgradeAccountParser(context), "xml");
	}

	/**
	 * 修改用户资料
	 * @param context
	 * @param user 用户信息实体
	 * @param verifyCode 验证码
	 * @param action 操作动作
	 * @param callback 回调
	 * @param showProgress 是否显示进度
	 * @param dismissProgress 是否自动关闭进度
	 * 
	 */
	public final void updateUserInfo(Context context, UserInfo user, String verifyCode, String action, UserInfoCallback callback,
			boolean showProgress, boolean dismissProgress) {
		// A null callback keeps whichever callback an earlier call stored, and the same rule holds
		// in every method below that takes one.
		if (callback != null) {
			this.callback = callback;
		}
		// actionType is stored for the reply handler. It is set even when action is null.
		this.actionType = action;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(dismissProgress);
		flow.setShowDialog(showProgress);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The two branches send the same request and differ only in the last string resource. A
		// null action or any action other than modify_mobile takes the string_after_update branch.
		if (action != null && action.equals(modifyMobileAction)) {
			flow.startLoginFlow(
					context,
					context.getString(R.string.string_domain) + accountUrl,
					updateListener,
					new UpdateInfoRequest(context, user.getBirthday(), user.getName(), user.getEmail(), user
							.getMobile(), user.getId(), verifyCode, user.getSex(), action), "xml",
					context.getString(R.string.string_next_update));
		} else {
			flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, updateListener,
					new UpdateInfoRequest(context, user.getBirthday(), user.getName(), user.getEmail(), user
							.getMobile(), user.getId(), verifyCode, user.getSex(), action), "xml",
					context.getString(R.string.string_after_update));
		}
	}

	/**
	 * 登录或注册（第三方账号可自动绑定）
	 * @param context   上下文
	 * @param user         用户实体
	 * @param isBind       是否绑定
	 * @param type         第三方类型
	 * @param credential   密码或第三方授权token
	 * @param vcode        验证码
	 * @param tag          回调时带回的标签
	 * @param callback     回调接口
	 */
	public final void loginOrRegister(Context context, UserInfo user, String isBind, String type, String credential,
			String vcode, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.loginTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AccountLandParser loginRequest;
		// type must be non-null, since equals is called on it. When it matches the code of
		// LoginType.YXB_USER, the request carries the user's own id, and otherwise it carries the
		// third-party id.
		if (type.equals("" + LoginType.YXB_USER.getTypeCode())) {
			loginRequest = new AccountLandParser(context, isBind, credential, "1", type, user.getId(), vcode,
					"");
		} else {
			loginRequest = new AccountLandParser(context, isBind, credential, "1", type, user.getThirdPartyId(),
					vcode, "");
		}
		// The caller's tag is placed into the request through setToken, besides being kept in
		// loginTag.
		loginRequest.setToken(tag);
		loginRequest.setEmail(user.getEmail());
		loginRequest.setImgUrl(user.getHeadUrl());
		loginRequest.setMobile(user.getMobile());
		loginRequest.setNickname(user.getName());
		loginRequest.setSex(user.getSex());
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The same type test as above picks the last string resource: register_mobile for the
		// YXB_USER type, and register_third_party for any other type.
		if (type.equals("" + LoginType.YXB_USER.getTypeCode())) {
			flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, loginOrRegisterListener,
					loginRequest, "xml", context.getString(R.string.register_mobile));
		} else {
			flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, loginOrRegisterListener,
					loginRequest, "xml", context.getString(R.string.register_third_party));
		}
	}

	/**
	 * 上传文件
	 * @param context   上下文
	 * @param file        上传的文件
	 * @param userId     用户ID，作 post 参数
	 * @param tag        回调时带回的标签
	 * @param callback     回调接口
	 */
	public final void uploadFile(Context context, File file, String userId, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		// Unlike the other methods, this one does not use the account_url config or a listener
		// field. The caller's callback goes straight to the flow, and this.callback is also
		// updated.
		LogWriter.printLog(Log.INFO, "hcl", "startupload");
		String sign = "";
		LogWriter.printLog(Log.INFO, "hcl", "sign:" + sign);
		AccountManager2 am = AccountManager2.getInstance();
		// The stored user token is read through AccountManager2, then DES-encrypted with the bytes
		// of the aes_key resource and URL-encoded.
		String token = am.getUserValue(PrefKey.KEY_USER_TOKEN);
		String key = context.getString(R.string.aes_key);
		String token1 = "";
		// If encryption fails, the exception is printed and token1 stays "", so both the sign and
		// the token parameter are built from an empty token.
		try {
			token1 = StringUtil.urlEncode(EncryptFactory.desEncryptString(key.getBytes(), token));
			LogWriter.printLog(Log.INFO, "hcl", "token1: " + token1);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			LogWriter.printLog(Log.INFO, "hcl", "sign前: " + EncryptFactory.getPartnerId() + userId);
			// The sign is the URL-encoded SHA-1 of partner id, user id, encrypted token and DES
			// key joined in that order. If this fails, sign stays "".
			sign = StringUtil.urlEncode(EncryptFactory.sha1(EncryptFactory.getPartnerId() + userId + token1
					+ EncryptFactory.getDesKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AccountFlow flow = new AccountFlow();
		flow.setShowDialog(true);
		flow.setDialogEnabled(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		LogWriter.printLog(Log.INFO, "hcl", "token2: " + token1);
		// userId is appended directly after the upload_pic string, followed by sign and token as
		// extra query parameters.
		String urlParam = context.getString(R.string.string_domain) + context.getString(R.string.upload_pic) + userId
				+ "&sign=" + sign + "&token=" + token1;
		LogWriter.printLog(Log.INFO, "hcl", "urlencode:" + urlParam);
		// The flow also receives the file, userId and tag, so the tag travels with this request
		// rather than through a field.
		flow.startDownload(context, userId, file, urlParam, callback, tag);
	}

	/**
	 * 解绑第三方账号
	 * @param context
	 * @param openAccount
	 * @param tag
	 * @param callback
	 */
	public final void unbindOpenAccount(Context context, String openAccount, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.sharedTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The request holds only the open account and the tag.
		FindPasswordRequest request = new FindPasswordRequest(openAccount, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, unbindListener, request,
				"xml", context.getString(R.string.string_user_verify));
	}

	/**
	 * 请求系统昵称，成功时存为静态账号
	 * @param context
	 * @param nickname
	 * @param loginType
	 * @param tag
	 */
	public final void saveStaticAccount(Context context, String nickname, String loginType, String tag) {
		// sharedTag is replaced, but the callback field is left as it was, and no dialog is shown.
		this.sharedTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(false);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		SystemAccountRequest request = new SystemAccountRequest(loginType, nickname, tag);
		flow.startLoginFlowDefault(context, context.getString(R.string.string_domain) + accountUrl, staticAccountListener,
				request, "xml");
	}

	/**
	 * @param context
	 * @param name
	 * @param mobile
	 * @param email
	 * @param tag
	 * @param callback
	 */
	public final void checkAccountAvailable(Context context, String name, String mobile, String email, String tag,
			UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		// This request also opens a dialog, using setting_email as its string resource.
		this.checkTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		ValidCheckRequest request = new ValidCheckRequest(context, name, mobile, email, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, checkAccountListener, request,
				"xml", context.getString(R.string.setting_email));
	}

	/**
	 * 找回密码
	 * @param context
	 * @param name
	 * @param nickname
	 * @param isPass
	 * @param type
	 * @param tag
	 * @param callback
	 */
	public final void findPassword(Context context, String name, String nickname, String isPass, String type, String tag,
			UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.findPasswordTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// name, isPass, type and nickname are passed to the parser in that order, which differs
		// from the order of this method's parameters.
		FindPasswordParser request = new FindPasswordParser(context, name, isPass, type, nickname, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, findPasswordListener, request,
				"xml", context.getString(R.string.string_user_verify));
	}

	/**
	 * 同步基金交易记录
	 * @param context
	 * @param userId
	 * @param userToken
	 * @param fundCode
	 * @param applySerial
	 * @param tag
	 * @param callback
	 * @param showDialog
	 */
	public final void syncFundRecord(Context context, String userId, String userToken, String fundCode, String applySerial,
			String tag, UserInfoCallback callback, boolean showDialog) {
		if (callback != null) {
			this.callback = callback;
		}
		this.fundRecordTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(showDialog);
		// Only this method sets a request type, to 20000, on its flow.
		flow.setRequestType(20000);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		// Fund requests use the fund_url config entry instead of account_url, with the same domain
		// prefix.
		String temp = appConfig.getConfig("fund_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		TransactionRecordParser request = new TransactionRecordParser(userId, userToken, fundCode, applySerial);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, syncListener, request,
				"xml", context.getString(R.string.sync_fund));
	}

	/**
	 * 修改密码
	 * @param context
	 * @param oldPassword
	 * @param newPassword
	 * @param token
	 * @param userId
	 * @param type
	 * @param tag
	 * @param callback
	 */
	public final void changePassword(Context context, String oldPassword, String newPassword, String token, String userId,
			String type, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		// sharedTag is the same field used by unbindOpenAccount, saveStaticAccount and
		// requestSystemNick, so overlapping calls of any of these four overwrite one another's
		// tag.
		this.sharedTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		ChangePasswordRequest request = new ChangePasswordRequest(type, oldPassword, newPassword, tag);
		// The token and account are added only when a non-empty token is given. Otherwise the
		// request carries only the type, both passwords and the tag.
		if (StringUtil.isNotEmpty(token)) {
			request.setToken(token);
			request.setAccount(userId);
		}
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, changePasswordListener, request,
				"xml", context.getString(R.string.string_user_verify));
	}

	/**
	 * @param context
	 * @param nickname
	 * @param loginType
	 * @param tag
	 * @param callback
	 */
	public final void requestSystemNick(Context context, String nickname, String loginType, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		// Same request as saveStaticAccount, but with a dialog, relogin, a caller callback and
		// systemNickListener as the receiver.
		this.sharedTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		SystemAccountRequest request = new SystemAccountRequest(loginType, nickname, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, systemNickListener, request,
				"xml", context.getString(R.string.string_user_verify));
	}

	/**
	 * 匹配验证码
	 * @param context
	 * @param userId
	 * @param verifyCode
	 * @param mobile
	 * @param tag
	 * @param callback
	 */
	public final void matchVerifyCode(Context context, String userId, String verifyCode, String mobile, String tag,
			UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.matchCodeTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The reply goes to matchVerifyCodeListener and uses the string_next_update resource, the
		// same one updateUserInfo uses for modify_mobile.
		MatchVcodeRequest request = new MatchVcodeRequest(context, userId, verifyCode, mobile, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, matchVerifyCodeListener, request,
				"xml", context.getString(R.string.string_next_update));
	}

	/**
	 * @param context
	 * @param userId
	 * @param mobile
	 * @param tag
	 * @param callback
	 */
	public final void requestVerifyCode(Context context, String userId, String mobile, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.verifyCodeTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		flow.enableRelogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The parser takes mobile before userId, the reverse of this method's parameter order. The
		// flow is started without a string resource.
		AccountVcodeParser request = new AccountVcodeParser(context, mobile, userId, tag);
		flow.startLoginFlowDefault(context, context.getString(R.string.string_domain) + accountUrl,
				verifyCodeListener, request, "xml");
	}

	/**
	 * 用户名密码登录
	 * @param context
	 * @param name
	 * @param password
	 * @param tag
	 * @param callback
	 */
	public final void loginByName(Context context, String name, String password, String tag, UserInfoCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		this.loginByNameTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(true);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("account_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// The name and password go into a LoginRequest whose reply loginByNameListener handles.
		// This flow shares the register_third_party resource with the third-party branch of
		// loginOrRegister.
		LoginRequest request = new LoginRequest(context, name, password, tag);
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, loginByNameListener, request,
				"xml", context.getString(R.string.register_third_party));
	}

	/**
	 * 绑定数米账号
	 * @param context
	 * @param userId
	 * @param userToken
	 * @param shumiToken
	 * @param shumiTokenSecret
	 * @param newAccount
	 * @param tag
	 * @param callback
	 * @param showDialog
	 */
	public final void bindShumiAccount(Context context, String userId, String userToken, String shumiToken,
			String shumiTokenSecret, int newAccount, String tag, UserInfoCallback callback, boolean showDialog) {
		if (callback != null) {
			this.callback = callback;
		}
		this.bindShumiTag = tag;
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(true);
		flow.setShowDialog(showDialog);
		flow.disableAutoRetry();
		flow.enableForceLogin();
		AppConfig appConfig = new AppConfig(context);
		String temp = appConfig.getConfig("fund_url");
		String accountUrl = StringUtil.expandPlaceholders(context, temp, null, null, null, null);
		// newAccount is sent as its decimal text, so 1 becomes "1".
		AccountAuthorizeParser request = new AccountAuthorizeParser(userId, userToken, shumiToken, shumiTokenSecret,
				String.valueOf(newAccount));
		flow.startLoginFlow(context, context.getString(R.string.string_domain) + accountUrl, bindShumiListener,
				request, "xml", context.getString(R.string.sync_fund));
	}

}
