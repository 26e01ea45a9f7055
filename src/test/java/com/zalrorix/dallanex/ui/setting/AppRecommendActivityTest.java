package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

    /** The activity page opens its share address and switches to the logged-in page when its own login succeeds. */
    @Test
    public void loginFromThePageReloadsIt() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppRecommendActivity.class).putExtra("WEBURL", "activity_share")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.friendsharerweb);
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(first, first.contains("127.0.0.1") || first.startsWith("http"));
        app.sendBroadcast(new Intent("login_success").putExtra("entry_from", "some_other_page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.equals(shadowOf(web).getLastLoadedUrl()));
        app.sendBroadcast(new Intent("login_success").putExtra("entry_from", "app_recomm_prelogon_result"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, shadowOf(web).getLastLoadedUrl());
    }
}
