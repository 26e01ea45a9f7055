/*
 * Static wrapper around the app_cfg SharedPreferences file plus a few values cached from it. init
 * must run first with a Context: it opens the file, caches the installed version code and three
 * stored version counters, seeds missing defaults and sets AppState date fields. Until then
 * getters return their defaults, contains returns false and puts do nothing; refreshIndexCover is
 * the exception. The version checks read the cached counters, and resetVersionKey updates the
 * cache and the file together.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.format.Time;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.card.CardBgColors;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.Random;

public final class PreferencesManager {
    /**
     * Installed versionCode from the package manager; -1 if the lookup fails, 0 before init.
     */
    private static int appVersionCode;
    private static Context appContext;
    private static boolean isIndexCover;
    private static SharedPreferences prefs;
    /**
     * appVer as stored when init ran, or -1 if absent; afterwards only resetVersionKey changes it.
     */
    private static int savedAppVersion;
    /**
     * helpChangeVer as read at init, or -1 if absent; both validity checks read this cached copy,
     * not the file.
     */
    private static int helpChangeVersion;
    /**
     * protocalVer as read at init, or -1 if absent; resetVersionKey sets it to 1000.
     */
    private static int protocalVersion;

    public static long getLong(String key, long default_val) {
        // Before init, default_val is returned.
        if (prefs != null) {
            return prefs.getLong(key, default_val);
        }
        return default_val;
    }


    public static String getAppCfgString(Context context, String key) {
        // Reads the file directly through the given context, so it works before init; a missing
        // key gives "".
        return context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString(key, "");
    }


    public static String getString2(String key, String default_val) {
        if (prefs != null) {
            return prefs.getString(key, default_val);
        }
        return default_val;
    }

    public static void upgradeBindAccount(Context context) {
        // Sends the account upgrade only while "upgrade_bind_accound_system" is unset or false.
        if (prefs != null && !getBoolean("upgrade_bind_accound_system", false)) {
            AccountManager2.getInstance().upgradeAccount(context);
        }
    }

    /**
     * Each put commits synchronously before returning and is silently dropped before init.
     */
    public static void putInt(String key, int val) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, val);
            editor.commit();
        }
    }


    public static void putBoolean(String key, boolean val) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            editor.commit();
        }
    }


    public static boolean isHelpChangeValid() {
        // True only for cached values 1 to 1000, so the 1001 written by init and resetVersionKey
        // counts as not valid here, while isVersionValid treats it as valid.
        return helpChangeVersion > 0 && helpChangeVersion < 1001;
    }


    /**
     * Example: with version code 12 and a cached appVer of 11, "appVer" gives false. helpChangeVer
     * is valid from 1001 up and protocalVer from 1000 up, and a null or other key is always valid.
     */
    public static boolean isVersionValid(String key) {
        if (key != null) {
            if (key.equals("appVer")) {
                if (savedAppVersion < appVersionCode) {
                    return false;
                }
            } else if (key.equals("helpChangeVer")) {
                if (helpChangeVersion < 1001) {
                    return false;
                }
            } else if (key.equals("protocalVer") && protocalVersion < 1000) {
                return false;
            }
        }
        return true;
    }


    public static void init(Context context) {
        if (context != null) {
            appContext = context;
            prefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
            appVersionCode = getVersionCode(appContext);
            // These are read before the defaults below are written. On a fresh install the cached
            // counters therefore stay -1, and isVersionValid returns false for all three keys
            // until resetVersionKey or the next init.
            savedAppVersion = prefs.getInt("appVer", -1);
            helpChangeVersion = prefs.getInt("helpChangeVer", -1);
            protocalVersion = prefs.getInt("protocalVer", -1);
            isIndexCover = prefs.getBoolean("is_indexpage_cover", true);
            // A lastIndex already set in memory wins over the stored one; only -1 is replaced.
            AppState.lastIndex = AppState.lastIndex == -1 ? prefs.getInt("index_card_expand_state", -1) : AppState.lastIndex;
            SharedPreferences.Editor editor = prefs.edit();
            // The install time is recorded once, only when the stored value is 0 or absent.
            if (prefs.getLong("first_ins_time", 0) == 0) {
                editor.putLong("first_ins_time", System.currentTimeMillis());
                editor.commit();
            }
            // appVer is the key that decides whether defaults are written, so a fresh file gets
            // all three version counters together.
            if (!prefs.contains("appVer")) {
                editor.putInt("appVer", appVersionCode);
                editor.putInt("helpChangeVer", 1001);
                editor.putInt("protocalVer", 1000);
                editor.commit();
            }
            if (!prefs.contains("dbLoc")) {
                editor.putString("dbLoc", "");
                editor.commit();
            }
            // tobackground decides whether pwdtime and tobackground are seeded; userpwd likewise
            // guards userpwd and pwdswitchon.
            if (!prefs.contains("tobackground")) {
                editor.putLong("pwdtime", 0);
                editor.putBoolean("tobackground", false);
                editor.commit();
            }
            if (!prefs.contains("userpwd")) {
                editor.putString("userpwd", "");
                editor.putBoolean("pwdswitchon", false);
                editor.commit();
            }
            // The clock is read in GMT+8. Time months run 0 to 11, so selectedIndex gets 1 to 12,
            // and tabIndex gets the day of the month.
            Time now = new Time("GMT+8");
            now.setToNow();
            AppState.currentYear = now.year;
            AppState.selectedIndex = now.month + 1;
            AppState.tabIndex = now.monthDay;
        }
    }


    /**
     * This overload reads last_version through the given context instead of the one saved by init.
     */
    public static void resetVersionKey(Context context, String key) {
        if (key != null) {
            if (key.equals("appVer")) {
                savedAppVersion = appVersionCode;
                // The cache and the file change together, so isVersionValid("appVer") returns true
                // afterwards.
                putInt(key, appVersionCode);
                // Reads last_version from this same file and writes it back, so the only visible
                // effect is an absent key becoming "".
                putString("last_version", getAppCfgString(context, "last_version"));
            } else if (key.equals("helpChangeVer")) {
                helpChangeVersion = 1001;
                putInt("helpChangeVer", 1001);
            } else if (key.equals("protocalVer")) {
                protocalVersion = 1000;
                putInt("protocalVer", 1000);
            }
        }
    }


    /**
     * Same as the other overload but reads last_version through the context saved by init, so init
     * must have run with a non-null context.
     */
    public static void resetVersionKey(String key) {
        if (key != null) {
            if (key.equals("appVer")) {
                savedAppVersion = appVersionCode;
                putInt(key, appVersionCode);
                putString("last_version", getAppCfgString(appContext, "last_version"));
            } else if (key.equals("helpChangeVer")) {
                helpChangeVersion = 1001;
                putInt("helpChangeVer", 1001);
            } else if (key.equals("protocalVer")) {
                protocalVersion = 1000;
                putInt("protocalVer", 1000);
            }
        }
    }

    public static void putLong(String key, long val) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, val);
            editor.commit();
        }
    }


    public static void putString(String key, String val) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            editor.commit();
        }
    }


    public static boolean hasUpgradedAccount() {
        // Reports whether upgradeAccountInfo has run; false before init.
        return prefs != null ? prefs.getBoolean("upgrade_accound_4.0.0", false) : false;
    }


    public static boolean getBoolean(String key, boolean default_val) {
        if (prefs != null) {
            return prefs.getBoolean(key, default_val);
        }
        return default_val;
    }

    /**
     * Returns -1 when the package is not found, after logging and reporting the error.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.logWithReport(context, Log.ERROR, "DallanexPreferencesManger", StackTraces.stackTraceToString(e), false);
            return -1;
        }
    }


    /**
     * Missing keys and calls before init both yield 1, not 0.
     */
    public static int getInt(String key) {
        if (prefs != null) {
            return prefs.getInt(key, 1);
        }
        return 1;
    }


    /**
     * Moves the old account keys to the newer layout in one commit and sets upgrade_accound_4.0.0,
     * which hasUpgradedAccount reads. It does not check that flag itself, so each call repeats the
     * move.
     */
    public static void upgradeAccountInfo() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // A non-empty user name first sets pass_status "0" and nick_flag "1"; a third-party
            // type below then overwrites pass_status with "1".
            if (!prefs.getString("key_user_name", "").equals("")) {
                editor.putString("pass_status", "0");
                editor.putString("nick_flag", "1");
            }
            // Type mapping: qq becomes "1", qq_blob "2", sina "3" and yxb "0". Each third-party
            // type also copies the stored user id, name, a provider id and token under its own
            // prefix. Any other value, including the default "0", is written back unchanged.
            String user_type = prefs.getString("key_user_type", "0");
            if (user_type.equals("qq")) {
                user_type = "1";
                editor.putString("pass_status", "1");
                editor.putString("qq_open_type", "1");
                editor.putString("qq_open_account", prefs.getString("key_user_id", ""));
                editor.putString("qq_open_nick", prefs.getString("key_user_name", ""));
                editor.putString("qq_open_id", prefs.getString("key_qq_userid", ""));
                editor.putString("qq_auth_code", prefs.getString("key_third_user_token", ""));
            } else if (user_type.equals("sina")) {
                user_type = "3";
                editor.putString("pass_status", "1");
                editor.putString("sina_open_type", "3");
                editor.putString("sina_open_account", prefs.getString("key_user_id", ""));
                editor.putString("sina_open_nick", prefs.getString("key_user_name", ""));
                editor.putString("sina_open_id", prefs.getString("key_qqweibo_userid", ""));
                editor.putString("sina_auth_code", prefs.getString("key_third_user_token", ""));
            } else if (user_type.equals("qq_blob")) {
                user_type = "2";
                editor.putString("pass_status", "1");
                editor.putString("tencent_open_type", "2");
                editor.putString("tencent_open_account", prefs.getString("key_user_id", ""));
                editor.putString("tencent_open_nick", prefs.getString("key_user_name", ""));
                editor.putString("tencent_open_id", prefs.getString("key_sina_userid", ""));
                editor.putString("tencent_auth_code", prefs.getString("key_third_user_token", ""));
            } else if (user_type.equals("yxb")) {
                user_type = "0";
            }
            editor.putString("key_user_type", user_type);
            editor.putBoolean("upgrade_accound_4.0.0", true);
            editor.commit();
        }
    }


    public static int getSavedAppVersion() {
        return savedAppVersion;
    }


    public static boolean contains(String key) {
        if (prefs != null) {
            return prefs.contains(key);
        }
        return false;
    }


    public static int getAppVersionCode() {
        return appVersionCode;
    }


    // Picks a random card background not yet used and stores the remaining ones
    public static String randomCardBg() {
        // Before init this returns "-1" and changes nothing.
        if (prefs == null) {
            return "-1";
        }
        // Example with colors A, B, C: the first call builds "A;B;C" and picks, say, B, storing
        // "A;C", and later calls keep drawing from that list. When one entry is left it is
        // returned, hasNextSingleCardBg turns false and every later call returns "-1".
        if (prefs.getBoolean("hasNextSingleCardBg", true)) {
            String result = "-1";
            String bgString = prefs.getString("card_bg_value", "");
            // An empty stored list means no draw has happened yet, so it is rebuilt from all of
            // CardBgColors.colorNames joined with ";", with the trailing separator removed.
            // colorNames must not be empty, or deleteCharAt fails.
            if (bgString.equals("")) {
                StringBuffer buffer = new StringBuffer();
                String[] colorNames = CardBgColors.colorNames;
                int length = colorNames.length;
                int i = 0;
                while (i < length) {
                    buffer.append(colorNames[i]).append(";");
                    i++;
                }
                buffer.deleteCharAt(buffer.length() - 1);
                bgString = buffer.toString();
                bgString.split(";");
            }
            String[] bgs = bgString.split(";");
            result = bgs[new Random().nextInt(bgs.length)];
            SharedPreferences.Editor editor = prefs.edit();
            if (bgs.length == 1) {
                editor.putBoolean("hasNextSingleCardBg", false);
                editor.putString("card_bg_value", "-1");
            } else {
                editor.putBoolean("hasNextSingleCardBg", true);
                StringBuffer remaining = new StringBuffer();
                int len = bgs.length;
                for (int idx = 0; idx < len; idx++) {
                    String value = bgs[idx];
                    // Every entry equal to the picked one is dropped, so duplicate names leave
                    // together.
                    if (!value.equals(result)) {
                        remaining.append(value).append(";");
                    }
                }
                remaining.deleteCharAt(remaining.length() - 1);
                editor.putString("card_bg_value", remaining.toString());
            }
            editor.commit();
            return result;
        }
        return "-1";
    }


    public static String marketTimesKey() {
        // One key per app version, e.g. "market_times_42" for version code 42, so each version
        // keeps its own count.
        return new StringBuilder("market_times_").append(appVersionCode).toString();
    }


    /**
     * Rereads is_indexpage_cover, true when absent, and caches it; unlike the other accessors it
     * has no null check, so init must have run.
     */
    public static boolean refreshIndexCover() {
        isIndexCover = prefs.getBoolean("is_indexpage_cover", true);
        return isIndexCover;
    }
}
