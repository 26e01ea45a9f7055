package com.zalrorix.dallanex.account;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The older account page as the bind-phone page's login prompt opens it: the gender picked after logging in reaches the
 * server and the stored account; its back image closes the account form it sits in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLandPageTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void genderPickedAfterLoggingInIsSentAndStored() throws Exception
    {
        HashMap<String, String> reg = NewAccount.register(app, "13600000491", "wendy49", "pw4949", true);
        Class.forName(DallanexService.class.getName());
        // the session ran out: binding a phone asks to log in again
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
        Activity center = open(new Intent(app, DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));
        tap(center.findViewById(R.id.settingPhone));
        Activity bind = open(shadowOf(center).getNextStartedActivityForResult().intent);
        ((EditText) bind.findViewById(R.id.phone)).setText("13600000492");
        tap(bind.findViewById(R.id.code_button));
        ServerState state = LocalServer.start().state();
        LocalServer.await(() -> state.lastMessageTo("13600000492") != null);
        ((EditText) bind.findViewById(R.id.code)).setText(state.lastMessageTo("13600000492"));
        tapText(shown(bind), "绑定");
        LocalServer.awaitDialog(android.R.id.button1);
        tapText(latestDialog(), "登录");
        Activity land = open(shadowOf(bind).getNextStartedActivity());

        tapText(shown(land), "小宝账号登录");
        ((EditText) land.findViewById(R.id.namedit)).setText("wendy49");
        ((EditText) land.findViewById(R.id.pwsdit)).setText("pw4949");
        tap(land.findViewById(R.id.loginbtn));
        // logged in, the page shows the account's gender, which the server holds as 男 ("0")
        ServerState.Account account = state.accounts.get(reg.get("id"));
        LocalServer.await(() -> "0".equals(account.sex));

        tapText(shown(land), "女");
        LocalServer.await(() -> "1".equals(account.sex) && "女".equals(AccountManager2.getInstance().getUserValue(PrefKey.USER_SEX)));
    }

    @Test
    public void backImageClosesTheAccountForm() throws Exception
    {
        // as the personal pages' login prompts open it
        Activity land = open(new Intent(app, AccountLandActivity.class).putExtra("show_handle", false).putExtra("need_close", true));
        assertFalse(land.findViewById(R.id.back_button).isShown());
        tapText(shown(land), "小宝账号登录");
        assertTrue(land.findViewById(R.id.namedit).isShown());
        assertNamed(shown(land));
        assertAnswered(shown(land));
        tap(land.findViewById(R.id.back_button));
        assertFalse(land.findViewById(R.id.namedit).isShown());
        assertFalse(land.findViewById(R.id.back_button).isShown());
        assertTrue(land.findViewById(R.id.yxb_land).isShown());
        assertFalse(land.isFinishing());
    }
}
