package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fund page's command links (yjhfund…) are the app's to handle; the web view loads only its pages. */
@RunWith(RobolectricTestRunner.class)
public class FundPageLinksTest {

    /** An alert and a trade link whose text lacks its trade type are handled and not loaded; a page link loads. */
    @Test
    public void commandLinksAreNotLoaded() throws Exception {
        new UserInfoManager();
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RightFragment fund = (RightFragment) home.getSupportFragmentManager().findFragmentById(R.id.right_menu);
        WebView web = (WebView) fund.getView().findViewById(R.id.fundWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "yjhfundalert://" + URLEncoder.encode("申购已提交", "utf-8")));
        assertTrue(client.shouldOverrideUrlLoading(web, "yjhfundtrade://" + URLEncoder.encode("{\"fundcode\":\"000001\"}###0", "utf-8")));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18089/fund"));
    }
}
