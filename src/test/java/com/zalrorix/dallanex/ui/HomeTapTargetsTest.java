package com.zalrorix.dallanex.ui;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.started;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.view.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The home page as a user sees it: the logged-out avatar, the top picture's 自定义 dialog and the fund menu's tip show what they answer and do it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTapTargetsTest
{
    @Test
    public void avatarPlaceholderTopPictureDialogAndFundTip() throws Exception
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        SlidingActivity home = open(SlidingActivity.class, new Intent());
        View avatar = home.findViewById(R.id.fl_indexpage_userimg);
        LocalServer.await(() -> {
            ShadowLooper.idleMainLooper();
            return avatar.isShown();
        });
        assertNamed(avatar);
        tap(avatar);
        assertEquals(DallanexLoginActivity.class.getName(), started(home));

        tap(home.findViewById(R.id.carditem_top_layout));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity background = open(shadowOf(home).getNextStartedActivity());
        tapText(shown(background), "自定义");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        assertFalse(chooser.findViewById(R.id.dialogItem).isShown());
        tapText(latestDialog(), "取消");
        assertFalse(chooser.isShowing());

        tapText(shown(home), "消息");
        View fund = home.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView();
        // The menu slides in as the screen draws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SlidingMenu) home.findViewById(R.id.slidingmenu)).computeScroll();
        assertNamed(fund);
        tapText(fund, "切换基金/理财产品");
        assertEquals("理财产品", ((Button) fund.findViewById(R.id.fundButton)).getText().toString());
    }
}
