/*
 * Stores and reads a QQ login token in the app_cfg shared preferences and parses a QQ user-info
 * JSON reply. saveQqToken writes the openid, the token and an absolute expiry, which getQqToken
 * later turns back into seconds remaining. parseQqUserInfo fills a UserInfo and returns the fields
 * as an array. JSON errors are logged with a report and become false or null.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqDataTools
{
    public static boolean saveQqToken(Context context, JSONObject jsonobject)
    {
        boolean flag;
        try
        {
            // The object is reparsed from its string form, and the working copy replaces the
            // parameter.
            jsonobject = new JSONObject(jsonobject.toString());
            String s = jsonobject.getString("openid");
            String s1 = jsonobject.getString("access_token");
            String s2 = jsonobject.getString("expires_in");
            // A missing openid, access_token or expires_in throws before
            // this point, so nothing is written and false is returned.
            SharedPreferences.Editor editor = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
            editor.putString("key_qq_userid", s);
            editor.putString("key_qq_token", s1);
            // expires_in is in seconds; stored as an absolute time in milliseconds
            editor.putLong("key_qq_expires", System.currentTimeMillis() + Long.parseLong(s2) * 1000L);
            // commit writes synchronously, so the values are stored before true is returned.
            editor.commit();
            flag = true;
        }
        catch(JSONException jsonexception)
        {
            LogWriter.logWithReport(context, Log.ERROR, "QQDataTools", StackTraces.stackTraceToString(jsonexception), false);
            jsonexception.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static String[] getQqToken(Context context)
    {
        String as[] = new String[2];
        SharedPreferences sharedpreferences = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        // Missing values read as an empty token and an expiry of 0.
        as[0] = sharedpreferences.getString("key_qq_token", "");
        // remaining lifetime in seconds
        as[1] = String.valueOf((sharedpreferences.getLong("key_qq_expires", 0L) - System.currentTimeMillis()) / 1000L);
        // For example, 3,600,000 ms left gives "3600"; a missing or past expiry gives a negative
        // count.
        return as;
    }

    public static String[] parseQqUserInfo(Context context, String s, UserInfo userinfo2)
    {
        String as[] = null;
        try
        {
            as = new String[4];
            // A missing nickname, figureurl_qq_1 or gender key throws and leaves userinfo2
            // untouched, because the setters run only after all three reads.
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.getString("nickname");
            String s2 = jsonobject.getString("figureurl_qq_1");
            String s3 = jsonobject.getString("gender");
            userinfo2.setName(s1);
            userinfo2.setSex(s3);
            userinfo2.setHeadUrl(s2);
            as[0] = s1;
            as[1] = s2;
            as[2] = s3;
            as[3] = s2;
        }
        catch(JSONException jsonexception)
        {
            LogWriter.logWithReport(context, Log.ERROR, "QQDataTools", StackTraces.stackTraceToString(jsonexception), false);
            jsonexception.printStackTrace();
            as = null;
        }
        // A null return means the JSON could not be parsed or lacked one of the keys.
        return as;
    }
}
