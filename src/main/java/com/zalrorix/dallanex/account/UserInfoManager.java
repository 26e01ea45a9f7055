/*
 * Reads and writes the logged-in user's profile, login tokens and sync settings in
 * SharedPreferences. Most keys are plain strings in the shared "app_cfg" file. The sync time, sync
 * switch and manual-sync flags live in a second preferences file named after the id stored under
 * key_user_id, so they need that id first. The static preferences field is set by the constructor,
 * so an instance must be built before any helper reads it. getUserInfo, saveUserInfo and
 * clearUserInfo map a UserInfo onto these keys, picking the third-party id key by the stored login
 * type, while isAuthorized checks stored token expiry per login type.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.sinaweibo.WeiboStatusRequest;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

/**
 * 用户信息管理类
 *
 * 使用说明：
 * 	设置和获取构造一个实例即可，无需关心存储机制
 */
public final class UserInfoManager extends ContextHolder {
	
	/**
	 * 预存、同步数据存储标识
	 */
	private static SharedPreferences preferences = null;
	
	/**
	 * Each new instance reassigns the one static handle to "app_cfg" from the inherited
	 * appContext, so all instances read and write the same file.
	 */
	public UserInfoManager() {
    	preferences = appContext.getSharedPreferences("app_cfg",
                Context.MODE_PRIVATE);
	}
	
	/**
	 * 判断是否已经授权
	 * 
	 * @param type 待判断的类型
	 * @return 当前类型是否已经授权
	 */
	public static boolean isAuthorized(final LoginType type) {
		// type must be non-null, since each branch calls type.equals on it. Any type other than
		// QQ, QQ_BLOB and SINA_BLOB reports true without a check.
		boolean isTrue = false;
		
		if(type.equals(LoginType.QQ)) {
			final String[] finalQQ = QqDataTools.getQqToken(appContext);
        		// Element 1 of the QQ token array must parse as a long. The login counts as
        		// authorised only when that number is positive and element 0 is non-empty.
        		long expiredTime = Long.parseLong(finalQQ[1]);
        	if(expiredTime > 0 &&
        			!StringUtil.isEmpty(finalQQ[0])) {
            		isTrue = true;
        	}
		}
		else if(type.equals(LoginType.QQ_BLOB)) {
			SharedPreferences sharedPreferences = appContext.getSharedPreferences(
					"oauth", Context.MODE_PRIVATE);
			// The stored expiry in the "oauth" file is compared with the clock in milliseconds. An
			// absent value reads as 0L, so the difference is negative and the result stays false.
			long expiredTime = sharedPreferences.getLong("key_qqweibo_tokenexpires", 0L);
			if((expiredTime - System.currentTimeMillis()) > 0) {
				isTrue = true;
			}
		}
		else if(type.equals(LoginType.SINA_BLOB)) {
			new WeiboStatusRequest(appContext);
			// As a side effect, this check replaces the static access token held by
			// ShareDallaNexActivity.
			ShareDallaNexActivity.accessToken = WeiboApi.getStoredToken(appContext);
			
			if(ShareDallaNexActivity.accessToken.isSessionValid() ) {
				isTrue = true;
			}
		}
		else {
			// 其他类型无需授权
			isTrue = true;
		}
		
		return isTrue;
	}
	
	/**
	 * 从存储中清除某项
	 * 
	 * @param key
	 *            清除项
	 */
	private static boolean removeKey(final PrefKey key,
			SharedPreferences.Editor editor) {
		// 1. 获取操作器
		final SharedPreferences.Editor e;
		// clearUserInfo passes its own editor on every call, so its removals are only staged and
		// take effect together at its single commit.
		if (editor == null) {
			/** 1.1如果为空则直接清除 */
			e = preferences.edit();
			e.remove(key.getValue());
		}
		else{
			/** 1.2如果不为空则使用已经存在的 */
			editor.remove(key.getValue());
			e = editor;
		}
		// 2. 不自动提交,由操作整体接口提交
		// 3. 返回结果
		return true;
	}

	/** 当前用户ID */
	private static String getCurrentUserId() {
		// An empty id here makes the per-user sync reads return "" and the per-user sync writes do
		// nothing.
		String userId = preferences
                .getString("key_user_id", "");
		return userId;
	}
	
	/**
	 * 读取本地用户基本数据
	 * 
	 * @return 返回用户基本数据
	 */
	public UserInfo getUserInfo() {
		// Builds a new UserInfo on each call. Every key read through getValue comes back as ""
		// when unset, so fields loaded this way hold "" rather than null.
		final UserInfo mUserInfo = new UserInfo();
		/** 1.1用户ID */
		mUserInfo.setId(getValue(PrefKey.USER_ID));
		/** 1.2用户类型，登陆/注册方式 */
		mUserInfo.setType(getValue(PrefKey.USER_TYPE));
		/** 1.3用户名 */
		mUserInfo.setName(getValue(PrefKey.USER_NAME));
		/** 1.4用户手机 */
		mUserInfo.setMobile(getValue(PrefKey.USER_MOBILE));
		/** 1.5用户邮箱 */
		mUserInfo.setEmail(getValue(PrefKey.USER_EMAIL));
		/** 1.6用户性别 */
		mUserInfo.setSex(getValue(PrefKey.USER_SEX));
		/** 1.7用户头像地址 */
		mUserInfo.setHeadUrl(getValue(PrefKey.USER_HEAD_URL));
		/** 1.8用户的安全令牌 */
		mUserInfo.setToken(getValue(PrefKey.KEY_USER_TOKEN));
		/** 2 设置各个登陆/注册类型下的数据 */
		/** 2.1用户密码，不为空表示有值 */
		mUserInfo.setUserPsw(getValue(PrefKey.USER_PSW));
		/** 2.2密码状态 */
		mUserInfo.setPwdStatus(getValue(PrefKey.KEY_PASS_STATUS));
		/** 生日 */
		mUserInfo.setBirthday(getValue(PrefKey.KEY_BIRTHDAY));
		
		mUserInfo.setNickFlag(getValue(PrefKey.KEY_NICK_FLAG));
		
		mUserInfo.setConstellation(getValue(PrefKey.KEY_CONSTELLATION));
		
		//SHUMI
		mUserInfo.setShumiToken(getValue(PrefKey.KEY_SHUMI_TOKEN));
		
		mUserInfo.setShumiTokenId(getValue(PrefKey.KEY_SHUMI_TOKEN_ID));
		
		mUserInfo.setShumiTokenSecret(getValue(PrefKey.KEY_SHUMI_TOKEN_SECRET));
		
		// For the three third-party types, the id key is chosen by type and the token comes from
		// the shared KEY_THIRD_USER_TOKEN. The local id is blanked: a stored type equal to QQ's
		// value yields thirdPartyId from QQ_ID and id "". YXB_USER and unrecognised types keep the
		// stored USER_ID and leave the third-party fields at "".
		if (mUserInfo.getType() != null
				&& mUserInfo.getType().equals(LoginType.QQ.getValue())) {
			/** 2.3用户第三方登陆的用户id */
			mUserInfo.setThirdPartyId(getValue(PrefKey.QQ_ID));
			/** 2.4用户第三方登陆的安全令牌 */
			mUserInfo.setThirdPartyToken(getValue(PrefKey.KEY_THIRD_USER_TOKEN));
			mUserInfo.setId("");
		} else if (mUserInfo.getType() != null
				&& mUserInfo.getType().equals(LoginType.SINA_BLOB.getValue())) {
			/** 2.3用户第三方登陆的用户id */
			mUserInfo.setThirdPartyId(getValue(PrefKey.SINA_ID));
			/** 2.4用户第三方登陆的安全令牌 */
			mUserInfo.setThirdPartyToken(getValue(PrefKey.KEY_THIRD_USER_TOKEN));
			mUserInfo.setId("");
		} else if (mUserInfo.getType() != null
				&& mUserInfo.getType().equals(LoginType.QQ_BLOB.getValue())) {
			mUserInfo.setThirdPartyId(getValue(PrefKey.QQWEIBO_ID));
			mUserInfo.setThirdPartyToken(getValue(PrefKey.KEY_THIRD_USER_TOKEN));
			mUserInfo.setId("");
		} else if (mUserInfo.getType() != null
				&& mUserInfo.getType().equals(LoginType.YXB_USER.getValue())) {
		}
		return mUserInfo;
	}

	/**
	 * 读取指定项的值
	 * 
	 * @return 存储的值，未找到则为空字符串
	 */
	public synchronized String getValue(final PrefKey key) {
		/** 1. 获取键 */
		final String keyValue = key.getValue();
		/** 2.分key类型取值 */
		String value = "";
		// Plain keys read a string from "app_cfg", and LAST_USER_ID derives its value from
		// OLD_USER_LIST. The three sync keys read the current user's own file and give "" when no
		// user id is stored, and any key not listed also gives "".
		switch (key) {
		case USER_TYPE:
		case SINA_NAME:
		case USER_ID:
		case USER_NAME:
		case OLD_USER_LIST:
		case USER_MOBILE:
		case USER_EMAIL:
		case USER_EMAIL_FLAG:
		case SINA_ID:
		case QQ_ID:
		case USER_SEX:
		case KEY_USER_TOKEN:
		case KEY_THIRD_USER_TOKEN:
		case KEY_YXBSYSTEM_MAIL:
		case MODIFY_NAME_ABLE:
		case USER_PSW:
		case QQWEIBO_ID:
		case USER_PWD_STATUS:
		case USER_HEAD_URL:
		case KEY_NICK_FLAG:
		case KEY_BIRTHDAY:
		case KEY_CONSTELLATION:
		case KEY_PASS_STATUS:
		case KEY_TEMP_NICK_NAME:
		case KEY_SHUMI_TOKEN:
		case KEY_SHUMI_TOKEN_ID:
		case KEY_SHUMI_TOKEN_SECRET:
			/** 此处为普通配置，直接取值 */
			value = preferences.getString(keyValue, "");
			break;
		/**
		 * 旧用户信息用,分隔<br>
		 * 末尾也需要有,<br>
		 * 例如：<br>
		 * 20130707142030111,20130708093232222,<br>
		 */
		case LAST_USER_ID:
			// Example: "111,222," loses its trailing comma to become "111,222", splits into
			// ["111","222"] and returns "222". A stored list with no comma comes back unchanged,
			// and an empty list gives "".
			final String keyValueTmp = PrefKey.OLD_USER_LIST.getValue();

			value = preferences.getString(keyValueTmp, "");
			if (StringUtil.isNotEmpty(value)
					&& value.contains(",")) {
				// 去除最后面",",以便于分割取得最后一项
				value = value.substring(0, value.length() - 1);
				// 此处不会为null，但为防止错误，添加判断
				final String[] nameArray = value.split(",");
				if ((nameArray != null) && (nameArray.length > 0)) {
					// 取最后一项
					value = nameArray[nameArray.length - 1];
				}
			}
			break;
		case LAST_SYNC_TIME:
			final String lastUserId = getCurrentUserId();
			// 3.1获取同步时间
			if (StringUtil.isNotEmpty(lastUserId)) {
				final SharedPreferences spSync = appContext.getSharedPreferences(
						String.valueOf(lastUserId), Context.MODE_PRIVATE);
				// A user with no stored sync time reads 0L, which is returned as "0".
				final long value2 = spSync.getLong(keyValue, 0L);
				value = String.valueOf(value2);
			}
			break;
		case SYNC_SWITCH:
			final String lastUserId2 = getCurrentUserId();
			// 3.1获取同步开关
			if (StringUtil.isNotEmpty(lastUserId2)) {
				// 3.1获取同步开关
				final SharedPreferences spSwitch = appContext.getSharedPreferences(
						String.valueOf(lastUserId2), Context.MODE_PRIVATE);
				// The boolean is mapped to the same two strings putValue accepts, so a value read
				// here can be written back unchanged.
				value = spSwitch.getBoolean(keyValue, false) ? "sync_once"
						: "sync_none";
			}
			break;
		case MANUAL_SYNCED:
			final String lastUserId3 = getCurrentUserId();
			// 3.1获取同步开关
			if (StringUtil.isNotEmpty(lastUserId3)) {
				// 3.1获取同步开关
				final SharedPreferences spManualSync = appContext.getSharedPreferences(
						String.valueOf(lastUserId3), Context.MODE_PRIVATE);
				value = spManualSync.getBoolean(keyValue, false) ? "manual_sync_once"
						: "manual_sync_none";
			}
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * 设置数值
	 */
	public synchronized void putValue(final PrefKey key, final String value) {
		/** 1. 获取键 */
		final String keyValue = key.getValue();
		/** 2.分key类型存值 */
		SharedPreferences.Editor editor;
		SharedPreferences sp;
		// Each branch commits synchronously before returning. The sync keys need a stored user id
		// and are written to that user's own file. LAST_USER_ID and any key not listed fall to
		// default and are ignored.
		switch (key) {
		case OLD_USER_LIST:
			/** 原用户ID, 赋予原有值 */
			final String keyValueTmp = PrefKey.OLD_USER_LIST.getValue();
			// Appends rather than replaces: a stored "111," plus the value "222" becomes
			// "111,222,", the trailing-comma form that getValue's LAST_USER_ID parsing expects.
			final String oldValue = preferences.getString(keyValueTmp,
					"");
			editor = preferences.edit();
			editor.putString(keyValue, oldValue + value + ",");
			editor.commit();
			break;
		case USER_TYPE:
		case SINA_NAME:
		case USER_ID:
		case USER_NAME:
		case USER_MOBILE:
		case USER_EMAIL:
		case USER_EMAIL_FLAG:
		case SINA_ID:
		case QQ_ID:
		case USER_SEX:
		case KEY_USER_TOKEN:
		case KEY_THIRD_USER_TOKEN:
		case KEY_YXBSYSTEM_MAIL:
		case MODIFY_NAME_ABLE:
		case USER_PSW:
		case QQWEIBO_ID:
		case USER_PWD_STATUS:
		case USER_HEAD_URL:
		case KEY_NICK_FLAG:
		case KEY_BIRTHDAY:
		case KEY_CONSTELLATION:
		case KEY_PASS_STATUS:
		case KEY_TEMP_NICK_NAME:
		case KEY_SHUMI_TOKEN:
		case KEY_SHUMI_TOKEN_ID:
		case KEY_SHUMI_TOKEN_SECRET:
			/** 此处为普通配置，直接存值 */
			editor = preferences.edit();
			editor.putString(keyValue, value);
			editor.commit();
			break;
		case MANUAL_SYNCED:
			final String lastUserId3 = getCurrentUserId();
			if (StringUtil.isNotEmpty(lastUserId3)) {
				// 2.6获取同步开关
				sp = appContext.getSharedPreferences(lastUserId3,
						Context.MODE_PRIVATE);
				// A null value returns before an editor is opened. Any string other than the two
				// recognised ones leaves the stored flag as it was.
				if (value == null) {
					return;
				}
				editor = sp.edit();
				if (value.equals("manual_sync_once")) {
					editor.putBoolean(keyValue, true);
					editor.commit();
				} else if (value.equals("manual_sync_none")) {
					editor.putBoolean(keyValue, false);
					editor.commit();
				}
			}
			break;
		case SYNC_SWITCH:
			// 2.5获取最后一次登录用户
			final String lastUserId = getCurrentUserId();
			if (StringUtil.isNotEmpty(lastUserId)) {
				// 2.6获取同步开关
				sp = appContext.getSharedPreferences(lastUserId,
						Context.MODE_PRIVATE);
				if (value == null) {
					return;
				}
				editor = sp.edit();
				if (value.equals("sync_once")) {
					editor.putBoolean(keyValue, true);
					editor.commit();
				} else if (value.equals("sync_none")) {
					editor.putBoolean(keyValue, false);
					editor.commit();
				}
			}
			break;
		case LAST_SYNC_TIME:
			final String lastUserId2 = getCurrentUserId();
			// 3.1保存同步时间
			if (StringUtil.isNotEmpty(lastUserId2)) {
				final SharedPreferences spSync = appContext.getSharedPreferences(
						String.valueOf(lastUserId2), Context.MODE_PRIVATE);
				try {
					// Long.valueOf throws for null or non-numeric text such as "abc"; the
					// exception is logged, and nothing is stored.
					final long t = Long.valueOf(value);
					editor = spSync.edit();
					editor.putLong(keyValue, t);
					editor.commit();
				} catch (final Exception e) {
					LogWriter.log(Log.ERROR, "UserInfoManager",
							StackTraces.stackTraceToString(e), false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 清除用户信息
	 */
	public boolean clearUserInfo() {
		// The login type is read first so that the matching third-party id key can be chosen. The
		// removals below are only staged until the commit at the end.
		UserInfo userInfo = getUserInfo();
		final SharedPreferences.Editor e = preferences.edit();

		removeKey(PrefKey.USER_ID, e);
		removeKey(PrefKey.USER_NAME, e);
		removeKey(PrefKey.USER_MOBILE, e);
		removeKey(PrefKey.USER_EMAIL, e);
		removeKey(PrefKey.USER_SEX, e);
		removeKey(PrefKey.USER_HEAD_URL, e);
		removeKey(PrefKey.USER_TYPE, e);
		// API返回的token
		removeKey(PrefKey.KEY_USER_TOKEN, e);
		// API返回的第三方token
		removeKey(PrefKey.KEY_THIRD_USER_TOKEN, e);
		removeKey(PrefKey.USER_PSW, e);
		removeKey(PrefKey.USER_PWD_STATUS, e);
		if (userInfo != null) {
			if ((userInfo.getType() != null)
					&& (userInfo.getType().equals(LoginType.QQ.getValue()))) {
				removeKey(PrefKey.QQ_ID, e);
			} else if ((userInfo.getType() != null)
					&& (userInfo.getType().equals(LoginType.SINA_BLOB
							.getValue()))) {
				removeKey(PrefKey.SINA_ID, e);
				removeKey(PrefKey.SINA_NAME, e);
			} else if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.QQ_BLOB.getValue())) {
				removeKey(PrefKey.QQWEIBO_ID, e);
			}
		}

		// These literal keys are removed in the same batch as the PrefKey entries above.
		e.remove("qq_open_type");
		e.remove("qq_open_account");
		e.remove("qq_open_nick");
		e.remove("qq_open_id");
		e.remove("qq_auth_code");
		e.remove("tencent_open_type");
		e.remove("tencent_open_account");
		e.remove("tencent_open_nick");
		e.remove("tencent_open_id");
		e.remove("tencent_auth_code");
		e.remove("sina_open_type");
		e.remove("sina_open_account");
		e.remove("sina_open_nick");
		e.remove("sina_open_id");
		e.remove("sina_auth_code");

		e.remove("img_url");
		e.remove("sex");
		e.remove("birth");
		e.remove("nick_flag");
		e.remove("nickname");
		e.remove("pass_status");
		e.remove("type");
		e.remove("id");
		e.remove("flag");
		e.remove("email");
		e.remove("token");
		e.remove("mobile");
		e.remove("head_name");
		
		e.remove("shumi_token");
		e.remove("shumi_token_id");
		e.remove("shumi_token_secret");

		// One commit applies every staged removal at once, and the method returns true whatever
		// commit reports.
		e.commit();
		return true;
	}

	/**
	 * 保存用户基本信息
	 * 
	 * @param userInfo
	 * 			源信息
	 */
	public boolean saveUserInfo(final UserInfo userInfo) {
		// 1. 数据保护
		if (userInfo != null) {
			// 1.1用户ID
			putValue(PrefKey.USER_ID, userInfo.getId());
			// 1.2用户昵称
			putValue(PrefKey.USER_NAME, userInfo.getName());
			// 1.3用户名 手机号
			putValue(PrefKey.USER_MOBILE, userInfo.getMobile());
			// 1.4用户名 邮箱
			putValue(PrefKey.USER_EMAIL, userInfo.getEmail());
			// 1.5是否验证邮箱
			putValue(PrefKey.USER_EMAIL_FLAG, userInfo.getEmailFlag());
			// 1.6用户性别
			putValue(PrefKey.USER_SEX, userInfo.getSex());
			// 1.7用户头像
			putValue(PrefKey.USER_HEAD_URL, userInfo.getHeadUrl());
			// 1.8用户令牌
			putValue(PrefKey.KEY_USER_TOKEN, userInfo.getToken());
			// 1.9登陆方式
			putValue(PrefKey.USER_TYPE, userInfo.getType());
			// 1.10用户密码及密码状态
			putValue(PrefKey.USER_PSW, userInfo.getUserPsw());
			putValue(PrefKey.USER_PWD_STATUS, userInfo.getPwdStatus());

			/** 生日 */
			putValue(PrefKey.KEY_BIRTHDAY, userInfo.getBirthday());
			// Each putValue above commits on its own, so the fields are written one at a time
			// rather than as a single batch. Third-party data is saved only for QQ, SINA_BLOB and
			// QQ_BLOB, each with its own id key but one shared token key, so saving one provider's
			// token replaces another's.
			if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.QQ.getValue())) {
				/** 2.2.1用户第三方登陆返回的ID */
				putValue(PrefKey.QQ_ID, userInfo.getThirdPartyId());
				/** 2.2.2用户第三方登陆返回的token */
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			} else if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.SINA_BLOB.getValue())) {
				/** 2.2.1用户第三方登陆返回的ID */
				putValue(PrefKey.SINA_ID, userInfo.getThirdPartyId());
				/** 2.2.2用户第三方登陆返回的token */
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			} else if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.QQ_BLOB.getValue())) {
				putValue(PrefKey.QQWEIBO_ID, userInfo.getThirdPartyId());
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			}
		}
		// A null userInfo writes nothing, and the result is true in every case.
		return true;
	}

	/**
	 * 设置临时用户基本信息
	 * 
	 * @param userInfo
	 *            源信息
	 */
	public boolean saveTempUserInfo(final UserInfo userInfo) {
		// 1. 数据保护
		if (userInfo != null) {
			// 1.1临时昵称
			putValue(PrefKey.KEY_TEMP_NICK_NAME, userInfo.getName());
			// Unlike saveUserInfo, the name goes to KEY_TEMP_NICK_NAME and the base profile keys
			// are left alone; the third-party branches write the same keys as saveUserInfo.
			if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.QQ.getValue())) {
				/** 2.2.1用户第三方登陆返回的ID */
				putValue(PrefKey.QQ_ID, userInfo.getThirdPartyId());
				/** 2.2.2用户第三方登陆返回的token */
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			} else if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.SINA_BLOB.getValue())) {
				/** 2.2.1用户第三方登陆返回的ID */
				putValue(PrefKey.SINA_ID, userInfo.getThirdPartyId());
				/** 2.2.2用户第三方登陆返回的token */
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			} else if ((userInfo.getType() != null)
					&& userInfo.getType().equals(LoginType.QQ_BLOB.getValue())) {
				putValue(PrefKey.QQWEIBO_ID, userInfo.getThirdPartyId());
				putValue(PrefKey.KEY_THIRD_USER_TOKEN,
						userInfo.getThirdPartyToken());
			}
		}
		// Returns true whether or not userInfo was null.
		return true;
	}
}
