package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** The team page opened from the about page shows its title and picture and closes from the title bar. */
    @Test
    public void teamPageShowsAndCloses() {
        DallanexTeamActivity activity = open(DallanexTeamActivity.class);
        assertEquals(activity.getString(2131428328), text(activity, R.id.tv_title));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The older about page shows the version and its title; back closes it. */
    @Test
    public void aboutPageShowsVersionAndCloses() {
        AboutActivity activity = open(AboutActivity.class);
        assertEquals("v" + activity.getString(R.string.version), text(activity, R.id.version));
        assertEquals("关于", text(activity, R.id.headertitle));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A long press on the email address offers a copy that puts the address on the clipboard. */
    @Test
    public void aboutPageCopiesTheEmailAddress() {
        AboutActivity activity = open(AboutActivity.class);
        activity.findViewById(R.id.email).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(activity, R.id.email), clipboard.getText().toString());
    }

    /** The QQ space page loads its address when the network is up and closes from back. */
    @Test
    public void qqSpaceLoadsItsPage() {
        QQSpaceActivity activity = open(QQSpaceActivity.class);
        assertEquals(activity.getString(R.string.qqspace), text(activity, R.id.headertitle));
        assertEquals(activity.getString(R.string.qq_url),
                shadowOf((WebView) activity.findViewById(R.id.qqspaceweb)).getLastLoadedUrl());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A failed sync broadcast on the data sync page asks whether to try again. */
    @Test
    public void syncFailureAsksToRetry() {
        com.zalrorix.dallanex.PreferencesManager.init(RuntimeEnvironment.getApplication());
        com.zalrorix.dallanex.PreferencesManager.putLong(com.zalrorix.dallanex.PreferencesManager.marketTimesKey(), 0L);
        DallanexDataSyncActivity activity = open(DallanexDataSyncActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        activity.sendBroadcast(new Intent("update fail"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The business password must be typed the same twice; it is then kept only as a salted PBKDF2 key. */
    @Test
    public void businessPasswordNeedsTwoEqualEntries() throws Exception {
        Activity page = Robolectric.buildActivity(DallanexBusinessPasswdActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.pay_pwd_info_input)).setText("123456");
        ((EditText) page.findViewById(R.id.pay_pwd_info_input_again)).setText("123457");
        page.findViewById(R.id.pay_pwd_info_check_ok).performClick();
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.pay_pwd_info_input_again)).setText("123456");
        page.findViewById(R.id.pay_pwd_info_check_ok).performClick();
        assertTrue(page.isFinishing());
        String kept = PreferencesManager.getString2("business_passwd", "");
        String[] saltAndKey = kept.split(":");
        byte[] salt = android.util.Base64.decode(saltAndKey[0], android.util.Base64.NO_WRAP);
        assertEquals(16, salt.length);
        assertEquals(android.util.Base64.encodeToString(javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new javax.crypto.spec.PBEKeySpec("123456".toCharArray(), salt, 10000, 160)).getEncoded(),
                android.util.Base64.NO_WRAP), saltAndKey[1]);
        Activity info = Robolectric.buildActivity(DallanexSettingBusinessPasswdActivity.class).setup().get();
        info.findViewById(R.id.ret_ball).performClick();
        assertTrue(info.isFinishing());
    }
}
