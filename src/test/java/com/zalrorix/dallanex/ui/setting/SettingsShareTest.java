package com.zalrorix.dallanex.ui.setting;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.message.ShareMessageActivity;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing from the settings page: the 应用推荐 page's share rows, and the QQ空间 share page's send button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity settings;

    @Before
    public void phoneWithQqAndWeChat() {
        for (String name : new String[] {"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            installed.versionName = "6.0";
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // as after the app starts
        AppState.AppContext = null;
        settings = open(SettingActivity.class, new Intent());
    }

    /** The page's share link (the address its script opens) shows the share menu; the row picked is tapped. */
    private static void pick(AppRecommendActivity page, String row) throws Exception {
        JSONObject share = new JSONObject().put("code", "AB12").put("pic", "http://127.0.0.1:1/a.png").put("weibopic", "http://127.0.0.1:1/b.png")
                .put("weixinfriendtitle", "朋友圈来银信宝").put("weixintitle", "来银信宝").put("weibo", "微博上推荐银信宝")
                .put("qzone", "空间里推荐银信宝").put("sms", "短信推荐银信宝").put("weixin", "微信推荐银信宝")
                .put("weixinfriend", "朋友圈推荐银信宝").put("qq", "QQ推荐银信宝");
        WebView web = (WebView) page.findViewById(R.id.friendsharerweb);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yinjinghua://" + URLEncoder.encode(share.toString(), "utf-8"));
        ShadowLooper.idleMainLooper();
        tapText(latestDialog(), row);
    }

    /** From a fresh start, 应用推荐's share rows each share the page's text for that row. */
    @Test
    public void recommendPageRowsShare() throws Exception {
        tapText(shown(settings), "应用推荐");
        AppRecommendActivity page = (AppRecommendActivity) open(shadowOf(settings).getNextStartedActivity());
        pick(page, "新浪微博");
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareMessageActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("微博上推荐银信宝", sent.getStringExtra("body"));
        pick(page, "QQ空间");
        assertEquals("空间里推荐银信宝", shadowOf(page).getNextStartedActivity().getStringExtra("content"));
        pick(page, "短信");
        assertEquals("短信推荐银信宝", shadowOf(page).getNextStartedActivity().getStringExtra("sms_body"));
        pick(page, "微信好友");
        assertEquals(".wxapi.WXEntryActivity", shadowOf(page).getNextStartedActivity().getComponent().getShortClassName());
        pick(page, "微信朋友圈");
        assertEquals(page.getString(R.string.toast_weixin_timeline_no_support), ShadowToast.getTextOfLatestToast());
        pick(page, "QQ好友");
        sent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareToQQFriendActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("QQ推荐银信宝", sent.getStringExtra("content"));
    }

    /** The QQ空间 row of 分享软件 opens the QQ share page; its send button names QQ空间 and, with nothing written, asks for text. */
    @Test
    public void qqSharePageSendButtonSaysQq() throws Exception {
        tapText(shown(settings), "分享软件");
        tapText(latestDialog(), "QQ空间");
        Activity page = open(shadowOf(settings).getNextStartedActivity());
        page.findViewById(R.id.btnClear).performClick();
        tapText(shown(page), "分享到QQ空间");
        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
    }
}
