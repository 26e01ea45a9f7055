package org.zalrorix.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Whether this device can send a text message now. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean canSendSms(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && isSimReady(context);
    }

    public static boolean isSendingBlocked(Context context) {
        return isAirplaneModeOn(context);
    }

    public static String getUuid() {
        return SystemIdentifier.getUuid();
    }
}
