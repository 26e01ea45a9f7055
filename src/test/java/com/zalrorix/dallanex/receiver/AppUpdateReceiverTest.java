package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YxbTabActivity;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateReceiverTest {

    /** The tab home's receiver shows the update notice with the text the broadcast carries. */
    @Test
    public void updateBroadcastShowsNotice() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        a.sendBroadcast(new Intent("show_notification").putExtra("content", "Version 2.0 is out").putExtra("low_version", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.0 is out", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
        assertNotNull(AppUpdateReceiver.bannerNotifier);
    }

    /** A release on the server brings the notice up: later and close dismiss it, download fetches the release and offers it for install. */
    @Test
    public void noticeButtonsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] apk = "PK-9.0".getBytes("UTF-8");
        HttpServer releases = LocalServer.release(apk);
        try {
            BackendServer server = LocalServer.start();
            server.state().catalog.remove("version");
            Map<String, String> release = new HashMap<String, String>();
            release.put("app_version", "9.0");
            release.put("low_version", "9.0");
            release.put("down_url", "http://127.0.0.1:" + releases.getAddress().getPort() + "/yxb-9.0.apk");
            release.put("descr", "新版本");
            server.state().put("version", release);
            AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class), service.onBind(null));

            Robolectric.buildActivity(YxbTabActivity.class).setup();
            LocalServer.awaitDialog(R.id.download_btn);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals("新版本", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
            notice.findViewById(R.id.later_btn).performClick();
            assertFalse(notice.isShowing());
            notice.show();
            notice.findViewById(R.id.closebtn).performClick();
            assertFalse(notice.isShowing());
            notice.show();
            notice.findViewById(R.id.download_btn).performClick();
            assertFalse(notice.isShowing());
            LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            releases.stop(0);
            // the shared server keeps no newer release, which later tests' home starts would announce
            LocalServer.start().state().catalog.remove("version");
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("yxb-9.0.apk", install.getData().getLastPathSegment());
    }
}
