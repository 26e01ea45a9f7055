package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A QQ sign-in bound to an account with a password is unbound from the account page, and its stored QQ data goes. The
 * personal center hands the open account as the sign-in's answer named it ("qq"), kept in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DallanexPersonalUnbindActivityTest
{
    @Test
    public void boundQqIsUnbound() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        NewAccount.register(app, "13600000121", "cleo", "pw121212", true);
        UserInfo qq = new UserInfo();
        qq.setThirdPartyId("QQ-OPEN-121");
        qq.setThirdPartyToken("qq-token");
        qq.setName("cleoqq");
        qq.setType(LoginType.QQ.getValue());
        String[] token = {null};
        AccountManager2.getInstance().loginOrRegister(app, qq, "", "", "qq", (c, d, e) -> (token[0] = d.get("token")) == null);
        LocalServer.await(() -> token[0] != null);
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, token[0]);
        SharedPreferences cfg = app.getSharedPreferences("app_cfg", 0);
        cfg.edit().putString("qq_open_id", "QQ-OPEN-121").commit();

        Intent intent = new Intent(app, DallanexPersonalUnbindActivity.class).putExtra("account_type", 1)
                .putExtra("account", "cleoqq").putExtra("account_id", "qq");
        DallanexPersonalUnbindActivity unbind = Robolectric.buildActivity(DallanexPersonalUnbindActivity.class, intent).setup().get();
        unbind.unbindButton.performClick();
        LocalServer.await(unbind::isFinishing);
        assertEquals(111, shadowOf(unbind).getResultCode());
        assertEquals(5, shadowOf(unbind).getResultIntent().getIntExtra("result", 0));
        assertEquals("", cfg.getString("qq_open_id", ""));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
