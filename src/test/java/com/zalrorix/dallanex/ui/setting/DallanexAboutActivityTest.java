package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.sinaweibo.AuthDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DallanexAboutActivityTest {

    /** Each row of the about page does its own action: open a page, copy a number, or close. */
    @Test
    public void rowsOpenPagesAndCopyNumbers() {
        Context app = RuntimeEnvironment.getApplication();
        DallanexAboutActivity activity = Robolectric.buildActivity(DallanexAboutActivity.class,
                new Intent(app, DallanexAboutActivity.class)).setup().get();
        activity.findViewById(R.id.yxbTeam).performClick();
        assertEquals(DallanexTeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.yxbSafty).performClick();
        assertEquals(DallanexSafetyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.officalNetSite).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DallanexBrowerWebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/", web.getStringExtra("url"));
        assertEquals("官方网站", web.getStringExtra("title"));
        activity.findViewById(R.id.qqCustomer).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0000000", clip.getText().toString());
        assertEquals("客服QQ号已复制，可到QQ中添加银信宝为好友了。", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A Weibo sign-in that completes for a waiting status post sends the post and tells how it went. */
    @Test
    public void signInForAPostTellsHowThePostWent() {
        Context app = RuntimeEnvironment.getApplication();
        DallanexAboutActivity activity = Robolectric.buildActivity(DallanexAboutActivity.class,
                new Intent(app, DallanexAboutActivity.class)).setup().get();
        Bundle signIn = new Bundle();
        signIn.putString("access_token", "2.00abc");
        signIn.putString("expires_in", "3600");
        new AuthDialogListener("upload", activity, activity.weiboListener).onComplete(signIn);
        ShadowLooper.idleMainLooper();
        // No Weibo service here: the post fails as unreachable.
        assertEquals("发布异常", ShadowToast.getTextOfLatestToast());
    }
}
