package com.zalrorix.dallanex.pushSDK.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the device facts the push service registers with: ids, system version and model. A value
 * the device does not give reads as "".
 */
public final class DeviceInfoObtain {
    private final Context context;

    public DeviceInfoObtain(Context context) {
        this.context = context;
    }

    public String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null || ai.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(ai.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getIMEI() {
        return getDeviceID();
    }

    public String getDeviceID() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
