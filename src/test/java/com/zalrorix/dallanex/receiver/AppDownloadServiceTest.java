package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.server.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update download service saves the new package and opens it for install. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    @Test
    public void downloadedPackageIsOfferedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] apk = "PK-new-release".getBytes("UTF-8");
        HttpServer releases = LocalServer.release(apk);
        try {
            AppState.downloadUrl = "http://127.0.0.1:" + releases.getAddress().getPort() + "/yxb-9.apk";
            AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
            service.startDownload();
            LocalServer.await(() -> !AppDownloadService.isDownloading);
        } finally {
            releases.stop(0);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "yxb-9.apk");
        assertTrue(saved.exists());
        assertEquals("PK-new-release", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(saved.getPath(), install.getData().getPath());
    }
}
