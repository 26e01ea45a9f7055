package com.zalrorix.dallanex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The WeChat share page: without WeChat on the device sharing stops with a notice; a "close activity" broadcast closes it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharingWithoutWeChatSaysItIsNotInstalled()
    {
        Intent intent = new Intent(app, WXEntryActivity.class).putExtra("content", "hello");
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("hello", share.contentEdit.getText().toString());
        share.findViewById(R.id.sharing_btn).performClick();
        assertEquals(app.getString(R.string.wechat_uninstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeBroadcastFinishesThePage()
    {
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        app.sendBroadcast(new Intent("close activity"));
        ShadowLooper.idleMainLooper();
        assertTrue(share.isFinishing());
    }
}
