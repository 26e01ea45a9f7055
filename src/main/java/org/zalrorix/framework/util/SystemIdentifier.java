package org.zalrorix.framework.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/** What the app tells its server about this device and install, read once and again on refresh(). */
public final class SystemIdentifier {
    private static String imei;
    private static String imsi;
    private static String phoneNumber;

    private SystemIdentifier() {
    }

    static Context context() {
        return ActivityThread.currentApplication();
    }

    private static TelephonyManager telephony() {
        Context c = context();
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized void refresh() {
        TelephonyManager tm = telephony();
        imei = "";
        imsi = "";
        phoneNumber = "";
        if (tm == null) {
            return;
        }
        try {
            imei = nonNull(tm.getDeviceId());
        } catch (RuntimeException e) {
            imei = "";
        }
        try {
            imsi = nonNull(tm.getSubscriberId());
        } catch (RuntimeException e) {
            imsi = "";
        }
        try {
            phoneNumber = nonNull(tm.getLine1Number());
        } catch (RuntimeException e) {
            phoneNumber = "";
        }
    }

    private static synchronized void load() {
        if (imei == null) {
            refresh();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String getImei() {
        load();
        return imei;
    }

    public static String getImsi() {
        load();
        return imsi;
    }

    public static String getPhoneNumber() {
        load();
        return phoneNumber;
    }

    public static String getAndroidId() {
        Context c = context();
        return c == null ? "" : nonNull(Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDeviceId() {
        String id = getImei();
        return id.length() > 0 ? id : getAndroidId();
    }

    /** A random id made on first use and kept in the preferences. */
    public static synchronized String getUuid() {
        Context c = context();
        if (c == null) {
            return "";
        }
        SharedPreferences prefs = c.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** The device id where the phone gives one, else the install's uuid. */
    public static String getUniqueId() {
        String id = getDeviceId();
        return id.length() > 0 ? id : getUuid();
    }

    public static String getModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static String getManufacturer() {
        return nonNull(Build.MANUFACTURER);
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static PackageInfo packageInfo(String name) {
        Context c = context();
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(name == null ? c.getPackageName() : name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(null);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /** The UMENG_CHANNEL meta-data of the manifest, or "". */
    public static String getChannel() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get("UMENG_CHANNEL");
            return v == null ? "" : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "-1" offline, "0" wifi (or cable), else the mobile generation: "1" 2G, "2" 3G, "3" 4G and later. */
    public static String getNetworkType() {
        Context c = context();
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "-1";
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return "0";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "1";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "3";
            default:
                return "2";
        }
    }

    public static String getNetType() {
        return getNetworkType();
    }

    public static String getWifiMac() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null || wm.getConnectionInfo() == null ? "" : nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Width x height in pixels. */
    public static String getScreenResolution() {
        Context c = context();
        if (c == null) {
            return "";
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static long getAvailableStorageKb() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong() / 1024;
    }

    private static boolean installed(String pkg) {
        return packageInfo(pkg) != null;
    }

    public static boolean isQqInstalled() {
        return installed("com.tencent.mobileqq");
    }

    public static boolean isTencentWeiboInstalled() {
        return installed("com.tencent.WBlog");
    }

    /** 0 when WeChat is not installed, 1 when it is older than 4.0 (no sharing from apps), else 2. */
    public static int getWechatVersionLevel() {
        if (!installed("com.tencent.mm")) {
            return 0;
        }
        return atLeast("com.tencent.mm", 4) ? 2 : 1;
    }

    private static boolean atLeast(String pkg, int... min) {
        PackageInfo info = packageInfo(pkg);
        if (info == null || info.versionName == null) {
            return false;
        }
        String[] parts = info.versionName.split("[.]");
        for (int i = 0; i < min.length; i++) {
            int v;
            try {
                v = i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
            } catch (NumberFormatException e) {
                v = 0;
            }
            if (v != min[i]) {
                return v > min[i];
            }
        }
        return true;
    }

    public static boolean isWeiboMin154Installed() {
        return atLeast("com.sina.weibo", 1, 5, 4);
    }

    public static boolean isWeiboMin190Installed() {
        return atLeast("com.sina.weibo", 1, 9, 0);
    }

    public static boolean exceedsLength(String text, int max) {
        return text != null && text.length() > max;
    }

    public static String truncate(String text, int max) {
        return exceedsLength(text, max) ? text.substring(0, max) + "..." : text;
    }

    public static boolean verifyMd5(String path, String md5) {
        return md5 != null && md5.trim().length() > 0 && FileChecker.check(path, md5.trim());
    }

    public static boolean isSameApk(String path, String md5) {
        return verifyMd5(path, md5);
    }

    public static boolean canUpdateFromApk(String path, String md5) {
        return verifyMd5(path, md5);
    }
}
