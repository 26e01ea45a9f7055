package com.zalrorix.dallanex.ui.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    /** The agreement page loads the bundled text and closes from its back button. */
    @Test
    public void showsTheAgreementAndCloses() throws Exception {
        protocolActivity activity = Robolectric.buildActivity(protocolActivity.class).setup().get();
        assertEquals("点击查看:银信宝使用协议", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.WebView);
        assertEquals("file:///android_asset/load.html", shadowOf(web).getLastLoadedUrl());
        Scanner page = new Scanner(activity.getAssets().open("load.html"), "UTF-8").useDelimiter("\\A");
        assertTrue(page.next().contains("<title>银信宝使用协议</title>"));
        activity.findViewById(R.id.web_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
