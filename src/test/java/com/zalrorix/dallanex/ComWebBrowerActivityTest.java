package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComWebBrowerActivityTest {

    /** The browser loads the page it is given; its title bar's back button closes it. */
    @Test
    public void loadsTheGivenPageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComWebBrowerActivity.class);
        intent.putExtra("url_string", "http://127.0.0.1:18089/loan?from=app");
        intent.putExtra("come_from", "apply_visa");
        ComWebBrowerActivity activity = Robolectric.buildActivity(ComWebBrowerActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18089/loan?from=app", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.topbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
