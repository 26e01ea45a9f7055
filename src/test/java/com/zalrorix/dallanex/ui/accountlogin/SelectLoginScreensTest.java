package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;

import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that offer other ways into an account: by its mobile, by a nickname check, or by a one-time password that logs in. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void selectLandOffersFindingThePasswordByMobile()
    {
        Intent intent = new Intent(app, DallanexSelectLandActivity.class).putExtra("hasMobileNum", true).putExtra("last_type", "1")
                .putExtra("nickname", "wade");
        DallanexSelectLandActivity select = Robolectric.buildActivity(DallanexSelectLandActivity.class, intent).setup().get();
        select.firstOptionLayout.performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(DallanexFindPwdInputPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_sel_land", false));
    }

    /** The last way in named on the row is the one it starts: 腾讯微博 (type 2) Tencent's sign-in, 新浪微博 (type 3) Sina's. */
    @Test
    public void weiboRowsStartTheSignInTheyName()
    {
        SinaWeibo.appKey = "";
        Intent land = new Intent(app, DallanexSelectLandActivity.class).putExtra("hasMobileNum", false).putExtra("last_type", "2");
        DallanexSelectLandActivity select = Robolectric.buildActivity(DallanexSelectLandActivity.class, land).setup().get();
        assertEquals("使用腾讯微博登录", ((TextView) select.findViewById(R.id.second_option_title)).getText().toString());
        select.secondOptionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tencent Weibo's own answer (there is no such service here); Sina's sign-in was not started
        assertEquals("授权失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("", SinaWeibo.appKey);

        Intent type = new Intent(app, DallanexSelectLoginTypeActivity.class).putExtra("user_type", "1").putExtra("arg", "13600003901")
                .putExtra("last_type", "3");
        DallanexSelectLoginTypeActivity other = Robolectric.buildActivity(DallanexSelectLoginTypeActivity.class, type).setup().get();
        assertEquals("使用新浪微博登录", ((TextView) other.findViewById(R.id.second_option_title)).getText().toString());
        other.optionLayout.performClick();
        assertTrue(SinaWeibo.appKey.length() > 0);
    }

    @Test
    public void loginTypeByNicknameOpensTheNameCheck()
    {
        Intent intent = new Intent(app, DallanexSelectLoginTypeActivity.class).putExtra("user_type", "3").putExtra("arg", "13600000081")
                .putExtra("last_type", "1");
        DallanexSelectLoginTypeActivity select = Robolectric.buildActivity(DallanexSelectLoginTypeActivity.class, intent).setup().get();
        select.mobileLayout.performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(DallanexTempLoginNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13600000081", next.getStringExtra("mobile_number"));
    }

    @Test
    public void quickLoginSendsAPasswordThatLogsInAnAccountWithoutOne() throws Exception
    {
        String id = NewAccount.register(app, "13600000082", "xena", "pw8282", false).get("id");
        ServerState state = LocalServer.start().state();
        // an account from before passwords: the server holds none for it, so its login asks for another way in
        state.accounts.get(id).password = "";
        int before = state.outbox.size();
        Intent intent = new Intent(app, DallanexSelectLoginTypeActivity.class).putExtra("user_type", "2").putExtra("arg", "13600000082")
                .putExtra("last_type", "1");
        DallanexSelectLoginTypeActivity select = Robolectric.buildActivity(DallanexSelectLoginTypeActivity.class, intent).setup().get();
        select.mobileLayout.performClick();
        LocalServer.awaitDialog(R.id.dallanex_dialog_findpwd_okbtn);
        assertEquals(before + 1, state.outbox.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dallanex_dialog_findpwd_okbtn).performClick();

        DallanexLoginActivity login = Robolectric.buildActivity(DallanexLoginActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        login.accountInput.setText("13600000082");
        login.passwordInput.setText(state.lastMessageTo("13600000082"));
        login.findViewById(R.id.btn_login).performClick();
        LocalServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DallanexPersonalCenterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AccountManager2 am = AccountManager2.getInstance();
        assertEquals(id, am.getUserValue(PrefKey.USER_ID));
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void qqAnswerHandedToTheAppSignsTheQqUserIn() throws Exception
    {
        LocalServer.start();
        KeyDownload.downloadKey(app);
        new UserInfoManager();
        Intent intent = new Intent(app, DallanexSelectLandActivity.class).putExtra("hasMobileNum", false).putExtra("last_type", "1");
        DallanexSelectLandActivity select = Robolectric.buildActivity(DallanexSelectLandActivity.class, intent).setup().get();
        select.secondOptionLayout.performClick();
        select.sinaLoginTask.onComplete(new JSONObject().put("openid", "QQ-OPEN-1").put("access_token", "qq-token").put("expires_in", "7200")
                .put("nickname", "qqfan"));
        LocalServer.await(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(DallanexPersonalCenterActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        AccountManager2 am = AccountManager2.getInstance();
        assertTrue(am.getUserValue(PrefKey.USER_ID).length() > 0);
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
