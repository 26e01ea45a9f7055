package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Feedback counts down from 800 characters and refuses an empty message. */
    @Test
    public void feedbackCountsAndRefusesEmpty() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("意见反馈", text(activity, R.id.headertitle));
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("很好用");
        assertEquals("797", text(activity, R.id.hintcount));
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("   ");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The about page's web links open in the in-app browser with the title and address they pass. */
    @Test
    public void webPageShowsTitleAndLoadsAddress() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DallanexBrowerWebPageActivity.class)
                .putExtra("url", "http://127.0.0.1:18089/about").putExtra("title", "官方网站");
        DallanexBrowerWebPageActivity activity = Robolectric.buildActivity(DallanexBrowerWebPageActivity.class, intent)
                .setup().get();
        assertEquals("官方网站", text(activity, R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.notice_bar_layout).getVisibility());
        assertEquals("http://127.0.0.1:18089/about", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The safety page opened from the about page shows its title and closes from the title bar. */
    @Test
    public void safetyPageOpensFromAboutAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        DallanexAboutActivity about = Robolectric.buildActivity(DallanexAboutActivity.class,
                new Intent(app, DallanexAboutActivity.class)).setup().get();
        about.findViewById(R.id.yxbSafty).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        DallanexSafetyActivity activity = Robolectric.buildActivity(DallanexSafetyActivity.class, open).setup().get();
        assertEquals("账户安全", text(activity, R.id.tvTitleText));
        activity.findViewById(R.id.llTopLeftButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
