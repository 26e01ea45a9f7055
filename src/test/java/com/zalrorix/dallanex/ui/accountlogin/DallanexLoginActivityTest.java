package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.AuthPlatform;
import com.zalrorix.dallanex.oauth.AuthState;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The login screen logs an account registered on the server in and goes on to the personal center; its QQ, Sina and Tencent
 * buttons start those sign-ins, which end failed or cancelled here.
 */
@RunWith(RobolectricTestRunner.class)
public class DallanexLoginActivityTest
{
    @Test
    public void loginWithRegisteredAccountStoresItAndOpensPersonalCenter() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        KeyDownload.downloadKey(app);
        UserInfo user = new UserInfo();
        user.setId("");
        user.setType("0");
        user.setMobile("13600000001");
        user.setName("grace");
        user.setUserPsw(EncryptFactory.encrypt("secret9"));
        final HashMap<String, String> reg = new HashMap<String, String>();
        AccountManager2.getInstance().requestVerifyCode(app, user, "reg", (code, data, e) -> reg.put("sent", "") != null);
        LocalServer.await(() -> reg.containsKey("sent"));
        AccountManager2.getInstance().loginOrRegister(app, user, "", server.state().lastMessageTo("13600000001"), "register", (code, data, e) -> {
            reg.putAll(data);
            reg.put("code", String.valueOf(code));
            return false;
        });
        LocalServer.await(() -> reg.containsKey("code"));
        assertEquals("0", reg.get("code"));

        Intent intent = new Intent(app, DallanexLoginActivity.class);
        ActivityController<DallanexLoginActivity> controller = Robolectric.buildActivity(DallanexLoginActivity.class, intent).setup();
        DallanexLoginActivity activity = controller.get();
        activity.accountInput.setText("13600000001");
        activity.passwordInput.setText("secret9");
        activity.findViewById(R.id.btn_login).performClick();
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(reg.get("id"), AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DallanexPersonalCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thirdPartyButtonsReachTheirSignInsWhichSignNoOneIn()
    {
        Application app = RuntimeEnvironment.getApplication();
        DallanexLoginActivity activity = Robolectric.buildActivity(DallanexLoginActivity.class, new Intent(app, DallanexLoginActivity.class)).setup().get();
        final AuthCallback screen = activity.loginListener;
        final List<String> states = new ArrayList<String>();
        activity.loginListener = new AuthCallback()
        {
            @Override
            public boolean onUserInfoLoaded(UserInfo userInfo)
            {
                return screen.onUserInfoLoaded(userInfo);
            }

            @Override
            public boolean onStateChanged(AuthPlatform platform, AuthState state)
            {
                states.add(platform + " " + state);
                return screen.onStateChanged(platform, state);
            }
        };
        SinaWeibo.appKey = "";
        activity.findViewById(R.id.btnQQ).performClick();
        activity.findViewById(R.id.btnSina).performClick();
        activity.findViewById(R.id.btnTencent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("QQ OAUTH_FAIL", "QQWEIBO OAUTH_FAIL"), states);
        assertTrue(SinaWeibo.appKey.length() > 0);
        assertEquals("授权失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("", AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
    }

    /** The login screen shows its own fields and buttons, none of the select, find-password or registration screens'. */
    @Test
    public void loginScreenShowsOnlyItsOwnViews()
    {
        Application app = RuntimeEnvironment.getApplication();
        DallanexLoginActivity activity = Robolectric.buildActivity(DallanexLoginActivity.class, new Intent(app, DallanexLoginActivity.class)).setup().get();
        assertEquals(Arrays.asList("返回", "登录", "显示密码", "登录", "第三方账号登录", "注册", "忘记密码", "其他方式登录", "QQ登录", "新浪微博登录", "腾讯微博登录"),
                com.zalrorix.dallanex.TapTargets.shownTexts(activity.findViewById(android.R.id.content)));
    }
}
