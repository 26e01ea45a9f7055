package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class WeiboApi
{
  public static Oauth2AccessToken getStoredToken(Context context)
  {
    Oauth2AccessToken token = new Oauth2AccessToken();
    SharedPreferences preferences = context.getSharedPreferences("app_cfg", 32768);
    token.setToken(preferences.getString("token", ""));
    token.setExpiresTime(preferences.getLong("expiresTime", 0L));
    return token;
  }
  
  public static void saveToken(Context context, Oauth2AccessToken token)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", 32768).edit();
    editor.putString("token", token.getToken());
    editor.putLong("expiresTime", token.getExpiresTime());
    editor.commit();
  }
  
  public static void clearToken(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", 32768).edit();
    editor.remove("token");
    editor.remove("expiresTime");
    editor.commit();
  }
  
  public void follow(String screenName, RequestListener listener) {}
  
  public void updateStatus(String content, String lat, String lon, RequestListener listener) {}
}
