package com.zalrorix.dallanex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zalrorix.framework.util.StringUtil;

/**
 * Process-wide entry point over the stored user (userStore) and the account requests
 * (accountService). Reach it through getInstance().
 */
public final class AccountManager2 extends ContextHolder
{
  /**
   * Built when the class initializes. accountService gets the appContext value current at that
   * moment. If setContext is the first use of this class, that moment comes before setContext's
   * body runs.
   */
  private static AccountManager2 instance = new AccountManager2();
  private UserInfoManager userStore;
  private AccountManager accountService;

  private AccountManager2()
  {
    this.userStore = new UserInfoManager();
    this.accountService = new AccountManager(appContext);
  }

  public static AccountManager2 getInstance()
  {
    return instance;
  }

  /**
   * Formats epoch milliseconds in the device time zone, and empty input per StringUtil.isEmpty
   * gives "". Example: "86400000" gives "1970-01-02 00:00:00" when the zone is UTC. Non-numeric
   * text throws NumberFormatException.
   */
  public static String formatTime(String paramString)
  {
    LogWriter.printLog(Log.INFO, "hcl", "time:" + paramString);
    String str;
    if (StringUtil.isEmpty(paramString))
    {
      str = "";
    }
    else
    {
      long l = Long.parseLong(paramString);
      str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l));
    }
    return str;
  }

  public static void setContext(Context paramContext)
  {
    appContext = paramContext;
  }

  /**
   * Locks the singleton, as setUserValue and isLoggedIn do. The other userStore calls here take no
   * lock.
   */
  public final synchronized String getUserValue(PrefKey paramPrefKey)
  {
    return this.userStore.getValue(paramPrefKey);
  }

  public final void requestWithAccount(Context paramContext, UserInfo2 paramUserInfo, String paramString, UserInfoCallback paramUserInfoCallback)
  {
    String str1 = paramUserInfo.getId();
    String str2 = paramUserInfo.getMobile();
    this.accountService.syncAccount(paramContext, str1, str2, paramString, paramUserInfoCallback);
  }

  public final void requestWithAccountName(Context paramContext, UserInfo2 paramUserInfo, String paramString1, String paramString2, UserInfoCallback paramUserInfoCallback)
  {
    String str1 = paramUserInfo.getId();
    String str2 = paramUserInfo.getMobile();
    this.accountService.bindEmail(paramContext, str1, paramString1, str2, paramString2, paramUserInfoCallback);
  }

  public final void requestWithFlags(Context paramContext, UserInfo2 paramUserInfo, String paramString1, String paramString2, UserInfoCallback paramUserInfoCallback, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.accountService.modifyMobile(paramContext, paramUserInfo, paramString1, paramString2, paramUserInfoCallback, paramBoolean1, paramBoolean2);
  }

  /**
   * Type "0" sends the stored password as the credential; any other type sends the third-party
   * token. getType() must not be null.
   */
  public final void requestWithPassword(Context paramContext, UserInfo2 paramUserInfo, String paramString1, String paramString2, String paramString3, UserInfoCallback paramUserInfoCallback)
  {
    Object localObject;
    if (paramUserInfo.getType().equals("0"))
      localObject = paramUserInfo.getUserPsw();
    else
      localObject = paramUserInfo.getThirdPartyToken();
    this.accountService.bindThirdParty(paramContext, paramUserInfo, paramString1, paramUserInfo.getType(), (String)localObject, paramString2, paramString3, paramUserInfoCallback);
  }

  public final void uploadFile(Context paramContext, File paramFile, String paramString1, String paramString2, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.uploadFile(paramContext, paramFile, paramString1, paramString2, paramUserInfoCallback);
  }

  public final void requestByName(Context paramContext, String paramString1, String paramString2, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.verifyAccount(paramContext, paramString1, paramString2, paramUserInfoCallback);
  }

  /**
   * Runs checkCode only while the upgrade flag is unset; an absent flag reads as false.
   */
  public final void saveStaticAccount(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    boolean bool = PreferencesManager.getBoolean("upgrade_static_accound_4.0.0", false);
    if (!bool)
      this.accountService.checkCode(paramContext, paramString1, paramString2, paramString3);
  }

  public final void requestWithToken(Context paramContext, String paramString1, String paramString2, String paramString3, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.updateEmail(paramContext, paramString1, paramString2, paramString3, paramUserInfoCallback);
  }

  public final void requestFull(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, String paramString5, UserInfoCallback paramUserInfoCallback, boolean paramBoolean)
  {
    this.accountService.queryFund(paramContext, paramString1, paramString2, paramString3, paramString4, paramInt, paramString5, paramUserInfoCallback, paramBoolean);
  }

  public final void requestSimple(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.updateNickName(paramContext, paramString1, paramString2, paramString3, paramString4, paramUserInfoCallback);
  }

  public final void requestExtended(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.updatePassword(paramContext, paramString1, paramString2, paramString3, paramString4, paramString5, paramUserInfoCallback);
  }

  public final void requestExtendedFlag(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, UserInfoCallback paramUserInfoCallback, boolean paramBoolean)
  {
    this.accountService.updateFund(paramContext, paramString1, paramString2, paramString3, paramString4, paramString5, paramUserInfoCallback, paramBoolean);
  }

  public final void requestSevenArgs(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.updateMobile(paramContext, paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramUserInfoCallback);
  }

  /**
   * true calls updateProfile with strings 2, 3 and 5. false goes through requestWithPassword with
   * strings 1, 4 and 5.
   */
  public final void dispatchRequest(Context paramContext, boolean paramBoolean, String paramString1, String paramString2, String paramString3, String paramString4, UserInfoCallback paramUserInfoCallback, UserInfo2 paramUserInfo, String paramString5)
  {
    if (paramBoolean)
      this.accountService.updateProfile(paramContext, paramString2, paramString3, paramString5, paramUserInfoCallback);
    else
      requestWithPassword(paramContext, paramUserInfo, paramString1, paramString4, paramString5, paramUserInfoCallback);
  }

  public final synchronized void setUserValue(PrefKey paramPrefKey, String paramString)
  {
    this.userStore.putValue(paramPrefKey, paramString);
  }

  /**
   * Does nothing and returns false unless a user id is stored. Otherwise it clears web, share and
   * third-party login state and returns true.
   */
  public final boolean logout(Activity paramActivity)
  {
    boolean bool = false;
    if (StringUtil.isNotEmpty(instance.getUserValue(PrefKey.USER_ID)))
    {
      // createInstance must come before getInstance, which throws if no instance exists yet.
      CookieSyncManager.createInstance(paramActivity);
      CookieSyncManager.getInstance().startSync();
      CookieManager.getInstance().removeAllCookie();
      ShareDallaNexActivity.accessToken = null;
      WeiboApi.clearToken(paramActivity);
      // Called for its userStore.clearUserInfo() call; the result is ignored.
      isLoggedIn();
      QqLoginManager localQqLoginManager = new QqLoginManager(paramActivity);
      WeiboLoginManager localWeiboLoginManager = new WeiboLoginManager(paramActivity);
      localQqLoginManager.logout();
      localWeiboLoginManager.clearCache();
      SharedPreferences.Editor localEditor = paramActivity.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit();
      localEditor.putLong("last_count_down", 0L);
      localEditor.commit();
      // Sent last, so receivers see the state already cleared.
      Intent localIntent = new Intent("userlogout");
      paramActivity.sendBroadcast(localIntent);
      bool = true;
    }
    return bool;
  }

  public final boolean storeAccount(UserInfo2 paramUserInfo2)
  {
    return this.userStore.saveUserInfo(paramUserInfo2);
  }

  public final boolean hasLoginType(LoginType paramLoginType)
  {
    return UserInfoManager.isAuthorized(paramLoginType);
  }

  public final UserInfo2 getCurrentAccount()
  {
    return this.userStore.getUserInfo();
  }

  public final void init(Context paramContext)
  {
    this.accountService.requestAccountUrl(paramContext);
  }

  /**
   * Same as requestSevenArgs with null in the third and fourth string slots.
   */
  public final void requestWithDefaults(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, UserInfoCallback paramUserInfoCallback)
  {
    this.accountService.updateMobile(paramContext, paramString1, paramString2, null, null, paramString3, paramString4, paramUserInfoCallback);
  }

  /**
   * Delegates to userStore.saveTempUserInfo.
   */
  public final boolean removeAccount(UserInfo2 paramUserInfo2)
  {
    return this.userStore.saveTempUserInfo(paramUserInfo2);
  }

  /**
   * Calls userStore.clearUserInfo() on every call and returns its result.
   */
  public final synchronized boolean isLoggedIn()
  {
    return this.userStore.clearUserInfo();
  }
}
