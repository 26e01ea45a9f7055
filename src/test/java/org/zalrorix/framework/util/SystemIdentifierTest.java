package org.zalrorix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SystemIdentifierTest {
    /** Without a phone id the install's uuid identifies the client, and it stays the same. */
    @Test
    public void uniqueIdFallsBackToAStoredUuid() {
        String id = SystemIdentifier.getUniqueId();
        assertEquals(id, SystemIdentifier.getUniqueId());
        Context c = RuntimeEnvironment.getApplication();
        String uuid = c.getSharedPreferences("app_cfg", 0).getString("uuid", "");
        assertEquals(36, uuid.length());
        assertTrue(id.equals(uuid) || id.equals(SystemIdentifier.getDeviceId()));
    }

    /** Uploads run freely on "0" (wifi) and are limited on the mobile codes "1" to "3"; "-1" is offline. */
    @Test
    public void networkTypeCodes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("0", SystemIdentifier.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", SystemIdentifier.getNetType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", SystemIdentifier.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-1", SystemIdentifier.getNetworkType());
    }

    /** A downloaded apk is installed only when its MD5 is the one the server announced. */
    @Test
    public void apkIsCheckedAgainstTheAnnouncedMd5() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), "abc".getBytes());
        assertTrue(SystemIdentifier.isSameApk(apk.getPath(), "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(SystemIdentifier.canUpdateFromApk(apk.getPath(), "00000000000000000000000000000000"));
        assertFalse(SystemIdentifier.verifyMd5(apk.getPath(), ""));
    }

    /** Share screens refuse WeChat when it is missing (0) or too old to take shares (1). */
    @Test
    public void wechatLevelFollowsTheInstalledVersion() {
        assertEquals(0, SystemIdentifier.getWechatVersionLevel());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "3.6.1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertEquals(1, SystemIdentifier.getWechatVersionLevel());
        wechat.versionName = "5.0.3";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertEquals(2, SystemIdentifier.getWechatVersionLevel());
    }

    @Test
    public void longTextIsCut() {
        assertFalse(SystemIdentifier.exceedsLength("12345", 5));
        assertEquals("123...", SystemIdentifier.truncate("123456", 3));
        assertEquals("12345", SystemIdentifier.truncate("12345", 5));
    }
}
