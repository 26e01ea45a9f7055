package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.dialog.CheckConfirmDialog;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.message.ShareMessageActivity;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.navi.ComBankSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void open() {
        Context app = RuntimeEnvironment.getApplication();
        AccountManager2.getInstance().clearUserInfo();
        PreferencesManager.init(app);
        PreferencesManager.putBoolean("MSGENCRYPTION", true);
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putString("navitelseparator", ",")
                .putBoolean("scan_sms_noalert", false).commit();
        activity = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clickOpens(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The page opens with its title, the stored separator and, logged out, the login invitation. */
    @Test
    public void opensLoggedOut() {
        assertEquals("更多", text(R.id.name));
        assertEquals(",", text(R.id.param_navitel_text));
        assertEquals("登录/注册", text(R.id.param_login_text));
        assertEquals(View.GONE, activity.findViewById(R.id.log_off_btn).getVisibility());
    }

    /** Rows open their pages; the sync row first asks a logged-out user to log in. */
    @Test
    public void rowsOpenTheirPages() {
        assertEquals(FeedbackActivity.class.getName(), clickOpens(R.id.feedback));
        assertEquals(QQSpaceActivity.class.getName(), clickOpens(R.id.landqqspace));
        assertEquals(AboutActivity.class.getName(), clickOpens(R.id.aboutDallaNex));
        assertEquals(AppRecommendActivity.class.getName(), clickOpens(R.id.lay_app_recommend));
        assertEquals(DallanexLoginActivity.class.getName(), clickOpens(R.id.lay_log_on));
        activity.findViewById(R.id.sharSoftware).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.lay_data_sync).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DallanexLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private <T extends Activity> T openRow(int id, Class<T> page) {
        activity.findViewById(id).performClick();
        return Robolectric.buildActivity(page, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private String awaitAnswer() {
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Feedback sent from its row is thanked for, and the thanks' OK closes the page. */
    @Test
    public void feedbackIsThanked() throws Exception {
        LocalServer.start();
        FeedbackActivity page = openRow(R.id.feedback, FeedbackActivity.class);
        page.contentInput.setText("账单提醒晚了一天");
        page.findViewById(R.id.submit).performClick();
        assertEquals("感谢您的反馈", awaitAnswer());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** The share row's QQ button posts the text and tells that it was shared. */
    @Test
    public void qqShareSucceeds() throws Exception {
        LocalServer.start();
        ShareDallaNexActivity page = openRow(R.id.lay_activity_share, ShareDallaNexActivity.class);
        page.findViewById(R.id.btn_qq).performClick();
        assertEquals("分享成功", awaitAnswer());
    }

    /** Opens the share-the-app menu and picks the row its label names; what that starts. */
    private Intent share(String label) {
        activity.findViewById(R.id.sharSoftware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_firend).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (row.getChildCount() > 0 && label.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                row.performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The share-the-app menu's rows open the targets their labels name, with the app's text. */
    @Test
    public void shareMenuOpensTheTarget() {
        Intent sent = share("新浪微博");
        assertEquals(ShareMessageActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("我在用银信宝管理信用卡还款，推荐给你！", sent.getStringExtra("body"));
        assertEquals(ShareToTencentActivity.class.getName(), share("QQ空间").getComponent().getClassName());
        assertEquals("vnd.android-dir/mms-sms", share("短信").getType());
        assertEquals(ShareToQQFriendActivity.class.getName(), share("QQ好友").getComponent().getClassName());
    }

    /** The app-recommend row opens the recommendation page on its address. */
    @Test
    public void appRecommendShowsItsPage() throws Exception {
        LocalServer.start();
        AppRecommendActivity page = openRow(R.id.lay_app_recommend, AppRecommendActivity.class);
        assertEquals("应用推荐", ((TextView) page.findViewById(R.id.headertitle)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.friendsharerweb)).getLastLoadedUrl().startsWith("http"));
    }

    /** The favourite-bank row shows the count the bank choice page hands back. */
    @Test
    public void favouriteBankCountComesBack() {
        activity.findViewById(R.id.param_oftenBank).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComBankSetActivity.class.getName(), sent.getComponent().getClassName());
        shadowOf(activity).receiveResult(sent, 2, new Intent().putExtra("key_count", 3));
        assertTrue(text(R.id.foucusbank), text(R.id.foucusbank).contains("( 3 )"));
    }

    /** The bank data row asks the server for new bank data and tells the result. */
    @Test
    public void bankDataUpdateAsksTheServer() throws Exception {
        LocalServer.start();
        activity.findViewById(R.id.param_update).performClick();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.updatesuccess), ShadowToast.getTextOfLatestToast());
    }

    /** The switches flip their stored settings; the separator row stores the one picked. */
    @Test
    public void switchesAndSeparator() {
        activity.findViewById(R.id.param_count_decode).performClick();
        assertFalse(PreferencesManager.getBoolean("MSGENCRYPTION", true));
        activity.findViewById(R.id.wifi_update_switch).performClick();
        assertFalse(activity.prefs.getBoolean("download_app_auto", true));
        activity.findViewById(R.id.param_navitel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("P", text(R.id.param_navitel_text));
        assertEquals("P", activity.prefs.getString("navitelseparator", ""));
    }

    /** Scanning asks first; ok scans the inbox and reports that nothing new was found. */
    @Test
    public void smsScanAsksThenReports() throws Exception {
        activity.findViewById(R.id.sms_update).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CheckConfirmDialog);
        ask.findViewById(R.id.ok).performClick();
        activity.scanThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.smstextcount), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isScanning);
    }

    /** Broadcasts while open: a set code is confirmed, a new BBS message shows its mark. */
    @Test
    public void broadcastsUpdateThePage() {
        activity.sendBroadcast(new Intent("get_bbsmsg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bbs_new_img).getVisibility());
        activity.sendBroadcast(new Intent("input_code_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Back asks before leaving the app. */
    @Test
    public void backAsksToExit() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** A server version counts as up to date unless it is newer than the installed one. */
    @Test
    public void versionComparison() {
        String[] mine = org.zalrorix.framework.util.SystemIdentifier.getVersionName().split("[.]");
        assertTrue(activity.isUpToDate(null));
        assertTrue(activity.isUpToDate(String.join(".", mine)));
        assertFalse(activity.isUpToDate((Integer.parseInt(mine[0]) + 1) + ".0"));
    }

    /** A server version with one part more than the installed one, as a patch release has, is newer. */
    @Test
    public void patchReleaseIsNotUpToDate() {
        assertFalse(activity.isUpToDate(org.zalrorix.framework.util.SystemIdentifier.getVersionName() + ".1"));
    }
}
