package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    /** The update notice shows the server's text and only its own three buttons; skipping stores "n" and closes the screen. */
    @Test
    public void skipStoresTheChoiceAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class);
        intent.putExtra("message", "新版本说明");
        intent.putExtra("low_version", "1.0");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        assertEquals("新版本说明",
                ((TextView) activity.noticeDialog.findViewById(R.id.update_newversionintro)).getText().toString());
        for (int unused : new int[] {R.id.content_tv, R.id.download_btn, R.id.later_btn, R.id.closebtn}) {
            assertFalse(activity.noticeDialog.findViewById(unused).isShown());
        }
        assertTrue(activity.noticeDialog.findViewById(R.id.updatequit).isShown());
        activity.noticeDialog.findViewById(R.id.skipButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("n", activity.getSharedPreferences("app_cfg", 0).getString(AppState.updateRemindKey, ""));
        assertTrue(activity.isFinishing());
    }

    /** 立即更新 downloads the release whose address the update check stored. */
    @Test
    public void updateNowDownloadsTheRelease() {
        AppState.downloadUrl = "http://127.0.0.1:18089/new.apk";
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class);
        intent.putExtra("message", "新版本说明");
        intent.putExtra("low_version", "1.0");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        activity.noticeDialog.findViewById(R.id.updateApp).performClick();

        // The download service is bound (its connection then hands it AppState.downloadUrl).
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                s -> new android.content.ComponentName(activity, com.zalrorix.dallanex.receiver.AppDownloadService.class).equals(s.getComponent())));
    }

    /** A release address that ends in "/" names no file to look for; 立即更新 still starts the download. */
    @Test
    public void updateNowWithAnAddressEndingInSlashDownloads() {
        AppState.downloadUrl = "http://127.0.0.1:18089/download/";
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class);
        intent.putExtra("message", "新版本说明");
        intent.putExtra("low_version", "1.0");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        activity.noticeDialog.findViewById(R.id.updateApp).performClick();
        AppState.downloadUrl = "";

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                s -> new android.content.ComponentName(activity, com.zalrorix.dallanex.receiver.AppDownloadService.class).equals(s.getComponent())));
    }
}
