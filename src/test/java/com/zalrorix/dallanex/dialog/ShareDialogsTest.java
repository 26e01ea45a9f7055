package com.zalrorix.dallanex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.RightFragment;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The share menu: the left menu's 分享 sends the app's own texts; opened without its recommendation page it still shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneHasQq()
    {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    /** Taps a row of the share menu, which shows it whole. */
    private static void pick(int row)
    {
        shadowOf(Looper.getMainLooper()).idle();
        View view = ShadowDialog.getLatestDialog().findViewById(row);
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && view.isShown() && shown.height() == view.getHeight());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Weibo gets an invitation to the app, QQ friends a nearby offer. */
    @Test
    public void leftMenuShareSendsAnInvitationAndAnOffer()
    {
        new UserInfoManager();
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.item_share).performClick();
        pick(R.id.share_firend);
        String invite = shadowOf(home).getNextStartedActivity().getStringExtra("body");
        assertTrue(invite, invite.contains("银信宝"));
        home.findViewById(R.id.item_share).performClick();
        pick(R.id.share_more);
        String offer = shadowOf(home).getNextStartedActivity().getStringExtra("content");
        assertTrue(offer, offer.contains("优惠"));
    }

    /** The fund page's share link opens the menu without the recommendation page; its QQ好友 row sends the page's text. */
    @Test
    public void menuWithoutRecommendationShowsItsRows() throws Exception
    {
        new UserInfoManager();
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RightFragment fund = (RightFragment) home.getSupportFragmentManager().findFragmentById(R.id.right_menu);
        WebView web = (WebView) fund.getView().findViewById(R.id.fundWebView);
        JSONObject share = new JSONObject().put("pic", "").put("weibopic", "").put("weixinfriendtitle", "基金").put("weixintitle", "基金")
                .put("targeturl", "http://127.0.0.1:18089/fund").put("qq", "这只基金不错，来银信宝看看");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yjhfundshare://" + URLEncoder.encode(share.toString(), "utf-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dallanexRecommedation).getVisibility());
        pick(R.id.share_more);
        assertEquals("这只基金不错，来银信宝看看", shadowOf(home).getNextStartedActivity().getStringExtra("content"));
    }
}
