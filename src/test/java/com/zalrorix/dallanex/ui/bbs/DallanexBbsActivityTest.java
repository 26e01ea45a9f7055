package com.zalrorix.dallanex.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallanexBbsActivityTest {

    /** The community page opens on the given address and goes back to the home page on a refresh broadcast. */
    @Test
    public void opensAndReloadsHomeOnBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app.getPackageName(), DallanexBbsActivity.class.getName())
                .putExtra("relogon", true).putExtra("bbsurl", "http://127.0.0.1:18089/bbs/first");
        DallanexBbsActivity activity = Robolectric.buildActivity(DallanexBbsActivity.class, intent).setup().get();
        assertEquals("宝粉社区", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.wbweb);
        assertEquals("http://127.0.0.1:18089/bbs/first", shadowOf(web).getLastLoadedUrl());
        assertFalse(app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getBoolean("show_bbs_new", true));
        app.sendBroadcast(new Intent("fresh_webpage_action"));
        shadowOf(Looper.getMainLooper()).idle();
        String home = shadowOf(web).getLastLoadedUrl();
        assertTrue(home, home.startsWith("http") && !home.equals("http://127.0.0.1:18089/bbs/first"));
    }
}
