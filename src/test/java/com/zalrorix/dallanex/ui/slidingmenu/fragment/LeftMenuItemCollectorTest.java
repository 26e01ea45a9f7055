package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.bbs.DallanexBbsActivity;
import com.zalrorix.dallanex.ui.card.MyCardsActivity;
import com.zalrorix.dallanex.ui.help.HelpAct;
import com.zalrorix.dallanex.ui.setting.DallanexAboutActivity;
import com.zalrorix.dallanex.ui.setting.FeedbackActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivityTest;
import com.zalrorix.dallanex.ui.slidingmenu.view.SlidingMenu;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each item of the home's left menu opens its screen or does its job. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuItemCollectorTest {

    private SlidingActivity home;

    @Before
    public void openHome() {
        new UserInfoManager();
        home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int item) {
        home.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void itemsOpenTheirScreens() {
        Intent fund = click(R.id.item_fund);
        assertEquals(DallanexLoginActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("money_fund", fund.getStringExtra("entry_from"));
        assertEquals(MyCardsActivity.class.getName(), click(R.id.item_cards).getComponent().getClassName());
        assertEquals(DallanexBbsActivity.class.getName(), click(R.id.item_bbs).getComponent().getClassName());
        assertEquals(DallanexLoginActivity.class.getName(), click(R.id.item_login).getComponent().getClassName());
        assertEquals(HelpAct.class.getName(), click(R.id.item_help).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.item_feedback).getComponent().getClassName());
        assertEquals(DallanexAboutActivity.class.getName(), click(R.id.item_about).getComponent().getClassName());
        click(R.id.item_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 账单 closes the menu onto the home page's bills. */
    @Test
    public void billShowsTheHomeBills() {
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.slidingmenu);
        home.closeMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.computeScroll();
        assertTrue(menu.isLeftMenuOpen());

        click(R.id.item_bill);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.computeScroll();
        assertFalse(menu.isLeftMenuOpen());
    }

    /** 检查更新, as the settings page's: a newer release brings up the update notice with its text. */
    @Test
    public void updateNoticesANewerRelease() throws Exception {
        SlidingActivityTest.release("99.0.0", "3.0");
        click(R.id.item_update);
        LocalServer.awaitDialog(R.id.download_btn);
        assertEquals("Faster\nSafer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
    }

    /** 检查更新 with the app's own version on the server answers 已是最新版本. */
    @Test
    public void updateAnswersLatestForTheSameVersion() throws Exception {
        SlidingActivityTest.release("1.0", "3.0");
        click(R.id.item_update);
        LocalServer.awaitDialog(R.id.btn_right);
        assertEquals("已是最新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void exitEndsTheApp() {
        click(R.id.item_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutSignsOut() throws Exception {
        NewAccount.register(home, "13800138021", "menu21", "pass21", true);
        click(R.id.item_logout);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "userlogout".equals(i.getAction())));
        assertEquals("", AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
    }
}
