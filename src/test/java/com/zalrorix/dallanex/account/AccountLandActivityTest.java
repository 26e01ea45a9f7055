package com.zalrorix.dallanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.dataSync.DataSyncActivity;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The older account page: its own login form logs a registered account in and shows it. Its native seturl lives in the
 * library that the app's service loads when its class is first used.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLandActivityTest
{
    @Test
    public void ownLoginFormLogsTheAccountIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> reg = NewAccount.register(app, "13600000091", "yuri", "pw9191", false);
        Class.forName(DallanexService.class.getName());
        AccountLandActivity land = Robolectric.buildActivity(AccountLandActivity.class, new Intent(app, AccountLandActivity.class)).setup().get();
        land.findViewById(R.id.yxb_land).performClick();
        land.accountInput.setText("yuri");
        land.passwordInput.setText("pw9191");
        land.loginButton.performClick();
        AccountManager2 am = AccountManager2.getInstance();
        LocalServer.await(() -> reg.get("id").equals(am.getUserValue(PrefKey.USER_ID)));
        assertEquals("yuri", land.nameText.getText().toString());
        // logged in, the sync button reads what it does and opens the data sync
        assertTrue(land.syncButton.getText().toString(), land.syncButton.getText().toString().startsWith("同步数据"));
        land.syncButton.performClick();
        assertEquals(DataSyncActivity.class.getName(), shadowOf(land).getNextStartedActivityForResult().intent.getComponent().getClassName());
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void nicknameChangedOnItsScreenReachesThePageThroughItsReceiver() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        NewAccount.register(app, "13600000092", "zack", "pw9292", true);
        AccountLandActivity land = Robolectric.buildActivity(AccountLandActivity.class, new Intent(app, AccountLandActivity.class)).setup().get();
        UserModifyNickNameActivity modify = Robolectric.buildActivity(UserModifyNickNameActivity.class,
                new Intent(app, UserModifyNickNameActivity.class).putExtra("nick_name", "zack")).setup().get();
        TapTargets.assertNamed(TapTargets.shown(modify));
        TapTargets.assertAnswered(TapTargets.shown(modify));
        modify.nickNameEdit.setText("zack2");
        modify.confirmButton.performClick();
        LocalServer.await(() -> "zack2".equals(land.nameText.getText().toString()));
        AccountManager2 am = AccountManager2.getInstance();
        assertEquals("zack2", am.getUserValue(PrefKey.USER_NAME));
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void passwordMailedToTheBoundEmailClosesBothFindScreens() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> reg = NewAccount.register(app, "13600000093", "abby", "pw9393", true);
        UserInfo info = new UserInfo();
        info.setId(reg.get("id"));
        info.setEmail("abby@example.org");
        boolean[] bound = {false};
        AccountManager2.getInstance().updateUserInfo(app, info, "", "update_userinfo_tag", (c, d, e) -> bound[0] = true, false, false);
        LocalServer.await(() -> bound[0]);
        AccountLandActivity land = TapTargets.open(AccountLandActivity.class, new Intent());
        TapTargets.tapText(TapTargets.shown(land), "小宝账号登录");
        TapTargets.tapText(TapTargets.shown(land), "忘记密码");

        UserFindPswEmailActivity find = (UserFindPswEmailActivity) TapTargets.open(shadowOf(land).getNextStartedActivity());
        TapTargets.tap(find.emailInput);
        find.emailInput.setText("abby@");
        // the clear button shows once the field has text, and a tap clears it
        TapTargets.tapText(TapTargets.shown(find), "清除");
        assertEquals("", find.emailInput.getText().toString());
        find.emailInput.setText("abby@example.org");
        TapTargets.assertNamed(TapTargets.shown(find));
        TapTargets.assertAnswered(TapTargets.shown(find));
        TapTargets.tapText(TapTargets.shown(find), "下一步");
        LocalServer.await(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent sent = shadowOf(find).getNextStartedActivity();
        assertEquals(UserFindPswEmailResultActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(LocalServer.start().state().lastMessageTo("abby@example.org").length() > 0);

        UserFindPswEmailResultActivity result = Robolectric.buildActivity(UserFindPswEmailResultActivity.class, sent).setup().get();
        TapTargets.assertNamed(TapTargets.shown(result));
        TapTargets.assertAnswered(TapTargets.shown(result));
        result.nextButton.performClick();
        LocalServer.await(() -> find.isFinishing() && result.isFinishing());
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
