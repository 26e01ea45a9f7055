/*
 * A process-wide singleton that fronts account work for the rest of the app. Network actions such
 * as login, verify codes, password changes, uploads and binding are forwarded to an AccountManager
 * built from the shared appContext. Stored user data is read and written through a
 * UserInfoManager. A few methods adjust their arguments first: one picks the credential by user
 * type, one checks an upgrade flag, and one fills nulls. logout combines several of these steps:
 * it clears cookies, third-party tokens and the stored user, resets a widget counter, and
 * broadcasts "userlogout".
 */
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

public final class AccountManager2 extends ContextHolder
{
  /**
   * Built eagerly when the class is first initialised, so the constructor reads whatever
   * appContext holds at that moment.
   */
  private static AccountManager2 instance = new AccountManager2();
  private UserInfoManager userStore;
  /**
   * Receives the appContext reference at construction; assigning appContext later through
   * setContext does not change the context this AccountManager already holds.
   */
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
   * Turns an epoch-milliseconds string into "yyyy-MM-dd HH:mm:ss" in the device's default time
   * zone; for example "0" gives "1970-01-01 00:00:00" when that zone is UTC. An empty value yields
   * "", and a non-numeric value makes Long.parseLong throw NumberFormatException.
   */
  public static String formatTime(String millis)
  {
    LogWriter.printLog(Log.INFO, "hcl", "time:" + millis);
    String str;
    if (StringUtil.isEmpty(millis))
    {
      str = "";
    }
    else
    {
      long l = Long.parseLong(millis);
      str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l));
    }
    return str;
  }

  /**
   * Writes the static appContext shared through ContextHolder; it does not rebuild accountService.
   */
  public static void setContext(Context context)
  {
    appContext = context;
  }

  /**
   * Locks the singleton, as setUserValue and clearUserInfo do. The other userStore calls here take no
   * lock.
   */
  public final synchronized String getUserValue(PrefKey key)
  {
    return this.userStore.getValue(key);
  }

  /**
   * The id and mobile number sent with the request are taken from the given user, not passed in
   * separately.
   */
  public final void requestVerifyCode(Context context, UserInfo user, String tag, UserInfoCallback callback)
  {
    this.accountService.requestVerifyCode(context, user.getId(), user.getMobile(), tag, callback);
  }

  public final void matchVerifyCode(Context context, UserInfo user, String verifyCode, String tag, UserInfoCallback callback)
  {
    this.accountService.matchVerifyCode(context, user.getId(), verifyCode, user.getMobile(), tag, callback);
  }

  public final void updateUserInfo(Context context, UserInfo user, String verifyCode, String action, UserInfoCallback callback, boolean showDialog, boolean autoDismiss)
  {
    this.accountService.updateUserInfo(context, user, verifyCode, action, callback, showDialog, autoDismiss);
  }

  /**
   * Type "0" sends the user's password as the credential, and every other type sends the
   * third-party token; a null type throws NullPointerException at equals. The type itself is also
   * passed along unchanged.
   */
  public final void loginOrRegister(Context context, UserInfo user, String isBind, String vcode, String tag, UserInfoCallback callback)
  {
    String credential;
    if (user.getType().equals("0"))
      credential = user.getUserPsw();
    else
      credential = user.getThirdPartyToken();
    this.accountService.loginOrRegister(context, user, isBind, user.getType(), credential, vcode, tag, callback);
  }

  public final void uploadFile(Context context, File file, String userId, String tag, UserInfoCallback callback)
  {
    this.accountService.uploadFile(context, file, userId, tag, callback);
  }

  public final void unbindOpenAccount(Context context, String openAccount, String tag, UserInfoCallback callback)
  {
    this.accountService.unbindOpenAccount(context, openAccount, tag, callback);
  }

  /**
   * Runs accountService.saveStaticAccount only while the upgrade flag is unset; an absent flag
   * reads as false.
   */
  public final void saveStaticAccount(Context context, String nickname, String loginType, String tag)
  {
    // The flag is read with false as its default, so the static account is saved on every call
    // until something sets the flag to true.
    boolean bool = PreferencesManager.getBoolean("upgrade_static_accound_4.0.0", false);
    if (!bool)
      this.accountService.saveStaticAccount(context, nickname, loginType, tag);
  }

  public final void requestSystemNick(Context context, String nickname, String loginType, String tag, UserInfoCallback callback)
  {
    this.accountService.requestSystemNick(context, nickname, loginType, tag, callback);
  }

  public final void bindShumiAccount(Context context, String userId, String userToken, String shumiToken, String shumiTokenSecret, int newAccount, String tag, UserInfoCallback callback, boolean showDialog)
  {
    this.accountService.bindShumiAccount(context, userId, userToken, shumiToken, shumiTokenSecret, newAccount, tag, callback, showDialog);
  }

  public final void checkAccountAvailable(Context context, String name, String mobile, String email, String tag, UserInfoCallback callback)
  {
    this.accountService.checkAccountAvailable(context, name, mobile, email, tag, callback);
  }

  public final void findPassword(Context context, String name, String nickname, String isPass, String type, String tag, UserInfoCallback callback)
  {
    this.accountService.findPassword(context, name, nickname, isPass, type, tag, callback);
  }

  public final void syncFundRecord(Context context, String userId, String userToken, String fundCode, String applySerial, String tag, UserInfoCallback callback, boolean showDialog)
  {
    this.accountService.syncFundRecord(context, userId, userToken, fundCode, applySerial, tag, callback, showDialog);
  }

  public final void changePassword(Context context, String oldPassword, String newPassword, String token, String userId, String type, String tag, UserInfoCallback callback)
  {
    this.accountService.changePassword(context, oldPassword, newPassword, token, userId, type, tag, callback);
  }

  /**
   * true calls accountService.loginByName with name, password and tag. false goes through
   * loginOrRegister with user, isBind, vcode and tag.
   */
  public final void login(Context context, boolean byName, String isBind, String name, String password, String vcode, UserInfoCallback callback, UserInfo user, String tag)
  {
    if (byName)
      this.accountService.loginByName(context, name, password, tag, callback);
    else
      loginOrRegister(context, user, isBind, vcode, tag, callback);
  }

  public final synchronized void setUserValue(PrefKey key, String value)
  {
    this.userStore.putValue(key, value);
  }

  /**
   * Returns false and does nothing when no user id is stored; otherwise it runs the full sign-out
   * and returns true.
   */
  public final boolean logout(Activity activity)
  {
    boolean bool = false;
    if (StringUtil.isNotEmpty(instance.getUserValue(PrefKey.USER_ID)))
    {
      // CookieSyncManager.createInstance must run before getInstance, or getInstance throws
      // IllegalStateException.
      CookieSyncManager.createInstance(activity);
      CookieSyncManager.getInstance().startSync();
      CookieManager.getInstance().removeAllCookie();
      ShareDallaNexActivity.accessToken = null;
      WeiboApi.clearToken(activity);
      // The result is ignored.
      clearUserInfo();
      QqLoginManager qqLogin = new QqLoginManager(activity);
      WeiboLoginManager weiboLogin = new WeiboLoginManager(activity);
      qqLogin.logout();
      weiboLogin.clearCache();
      // commit writes synchronously, so the reset counter is on disk before the broadcast goes
      // out.
      SharedPreferences.Editor editor = activity.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit();
      editor.putLong("last_count_down", 0L);
      editor.commit();
      // Receivers registered for the "userlogout" action learn of the sign-out here, after all
      // local state has been cleared.
      Intent intent = new Intent("userlogout");
      activity.sendBroadcast(intent);
      bool = true;
    }
    return bool;
  }

  public final boolean storeAccount(UserInfo user)
  {
    return this.userStore.saveUserInfo(user);
  }

  /**
   * Delegates to a static UserInfoManager method, so it does not go through userStore.
   */
  public final boolean hasLoginType(LoginType type)
  {
    return UserInfoManager.isAuthorized(type);
  }

  public final UserInfo getCurrentAccount()
  {
    return this.userStore.getUserInfo();
  }

  public final void upgradeAccount(Context context)
  {
    this.accountService.upgradeAccount(context);
  }

  /**
   * Same as the other changePassword with null token and userId.
   */
  public final void changePassword(Context context, String oldPassword, String newPassword, String type, String tag, UserInfoCallback callback)
  {
    this.accountService.changePassword(context, oldPassword, newPassword, null, null, type, tag, callback);
  }

  public final boolean saveTempUserInfo(UserInfo user)
  {
    return this.userStore.saveTempUserInfo(user);
  }

  /**
   * Synchronized on the singleton, like setUserValue and getUserValue, so a clear cannot
   * interleave with those reads and writes.
   */
  public final synchronized boolean clearUserInfo()
  {
    return this.userStore.clearUserInfo();
  }
}
