package com.zalrorix.dallanex.account;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.shownTexts;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.receiver.DallanexService;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The older account page as the bind-phone page's login prompt opens it: the gender picked after logging in reaches the
 * server and the stored account; its back image closes the account form it sits in; its four sign-in buttons leave with
 * the panel that the open form and the logged-in account hide; an account logged in there opens the personal center; an
 * e-mail or a phone number registered on its register page is logged in; its e-mail and phone rows' pages go back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLandPageTest
{
    private static final String[] SIGN_INS = {"小宝账号登录", "新浪微博登录", "腾讯微博登录", "QQ登录"};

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
        Activity land = loginPage("13600000492");
        ServerState state = LocalServer.start().state();

        logIn(land, "wendy49", "pw4949");
        // logged in, the page shows the account's gender, which the server holds as 男 ("0")
        ServerState.Account account = state.accounts.get(reg.get("id"));
        LocalServer.await(() -> "0".equals(account.sex));
        assertNoSignIns(land);

        tapText(shown(land), "女");
        LocalServer.await(() -> "1".equals(account.sex) && "女".equals(AccountManager2.getInstance().getUserValue(PrefKey.USER_SEX)));
    }

    @Test
    public void accountLoggedInHereOpensThePersonalCenter() throws Exception
    {
        NewAccount.register(app, "13600005403", "jon54", "pw5455", true);
        Activity land = loginPage("13600005404");
        logIn(land, "jon54", "pw5455");
        LocalServer.await(() -> "jon54".equals(AccountManager2.getInstance().getCurrentAccount().getName()));

        SlidingActivity home = open(SlidingActivity.class, new Intent());
        View avatar = home.findViewById(R.id.fl_indexpage_userimg);
        LocalServer.await(() -> {
            ShadowLooper.idleMainLooper();
            return avatar.isShown();
        });
        tap(avatar);
        Activity center = open(shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals(DallanexPersonalCenterActivity.class, center.getClass());
        assertTrue(shownTexts(shown(center)).contains("jon54"));
    }

    /** 注册小宝 on the page opens the register page, where a new e-mail and password register the account and log it in. */
    @Test
    public void emailRegisteredOnTheRegisterPageLogsIn() throws Exception
    {
        NewAccount.register(app, "13600005701", "kim57", "pw5757", true);
        Activity land = loginPage("13600005702");
        ServerState state = LocalServer.start().state();
        tapText(shown(land), "注册小宝");
        Activity register = open(shadowOf(land).getNextStartedActivity());
        assertEquals(UserRegisterActivity.class, register.getClass());
        EditText mail = register.findViewById(R.id.mobile_edit);
        tap(mail);
        mail.setText("x");
        // the clear button shows once the field has text, and a tap clears it
        tapText(shown(register), "清除");
        assertEquals("", mail.getText().toString());
        assertFalse(register.findViewById(R.id.user_license_rel).isShown());
        tap(mail);
        mail.setText("newuser57@example.com");
        ((EditText) register.findViewById(R.id.psw_edit)).setText("pw575757");
        assertNamed(shown(register));
        assertAnswered(shown(register));
        tapText(shown(register), "下一步");

        LocalServer.await(() -> register.isFinishing());
        ServerState.Account account = state.accounts.values().stream().filter(a -> "newuser57@example.com".equals(a.email)).findFirst().get();
        assertEquals(EncryptFactory.md5("pw575757"), account.password);
        UserInfo stored = AccountManager2.getInstance().getCurrentAccount();
        assertEquals(account.id, stored.getId());
        assertEquals("newuser57@example.com", stored.getEmail());
        assertEquals(account.token, AccountManager2.getInstance().getUserValue(PrefKey.KEY_USER_TOKEN));
        // logged in, the page shows the new account
        assertTrue(shownTexts(shown(land)).contains("newuser57@example.com"));
        assertNoSignIns(land);
    }

    /** 注册小宝, a new phone number and 下一步 open the code page; the code the server sent and 提交 lead to the e-mail step, which registers the account and logs it in. */
    @Test
    public void phoneRegisteredOnTheRegisterPageLogsIn() throws Exception
    {
        NewAccount.register(app, "13600005801", "lee58", "pw5858", true);
        Activity land = loginPage("13600005802");
        ServerState state = LocalServer.start().state();
        tapText(shown(land), "注册小宝");
        Activity register = open(shadowOf(land).getNextStartedActivity());
        ((EditText) register.findViewById(R.id.mobile_edit)).setText("13600005803");
        ((EditText) register.findViewById(R.id.psw_edit)).setText("pw585858");
        tapText(shown(register), "下一步");
        LocalServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity code = open(shadowOf(register).getNextStartedActivity());
        assertEquals(UserBindMobileActivity.class, code.getClass());
        LocalServer.await(() -> state.lastMessageTo("13600005803") != null);
        EditText vcode = code.findViewById(R.id.register_vcode_input);
        tap(vcode);
        vcode.setText("1");
        // the code's clear button shows once the field has text, and a tap clears it
        tapText(shown(code), "清除");
        assertEquals("", vcode.getText().toString());
        vcode.setText(state.lastMessageTo("13600005803"));
        assertNamed(shown(code));
        assertAnswered(shown(code));
        tapText(shown(code), "提交");

        LocalServer.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        Activity mail = open(shadowOf(code).getNextStartedActivity());
        assertEquals(UserBindEmailActivity.class, mail.getClass());
        ((EditText) mail.findViewById(R.id.sub_email_input)).setText("lee58@example.org");
        tapText(shown(mail), "提交");
        LocalServer.await(() -> "13600005803".equals(AccountManager2.getInstance().getCurrentAccount().getMobile()));
        ServerState.Account account = state.accounts.get(AccountManager2.getInstance().getCurrentAccount().getId());
        assertEquals("lee58@example.org", account.email);
        assertEquals(EncryptFactory.md5("pw585858"), account.password);
        assertNoSignIns(land);
    }

    /** A logged-in account's e-mail and phone rows open pages whose 返回 goes back; the e-mail page's clear button clears what was typed. */
    @Test
    public void accountRowsOpenPagesThatAnswerTheirTitles() throws Exception
    {
        NewAccount.register(app, "13600005901", "may59", "pw5959", true);
        Activity land = open(new Intent(app, AccountLandActivity.class).putExtra("show_handle", false).putExtra("need_close", true));
        for (int row : new int[] {R.id.mailRow, R.id.mobileRow}) {
            tap(land.findViewById(row));
            Activity page = open(shadowOf(land).getNextStartedActivity());
            if (row == R.id.mailRow) {
                EditText mail = page.findViewById(R.id.sub_email_input);
                tap(mail);
                mail.setText("may59@");
                tapText(shown(page), "清除");
                assertEquals("", mail.getText().toString());
            }
            assertNamed(shown(page));
            assertAnswered(shown(page));
            tapText(shown(page), "返回");
            assertTrue(page.isFinishing());
        }
    }

    /** The session of a registered account runs out: the personal center's phone row, 绑定 and the dialog's 登录 open the page. */
    private Activity loginPage(String newMobile) throws Exception
    {
        Class.forName(DallanexService.class.getName());
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
        Activity center = open(new Intent(app, DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));
        tap(center.findViewById(R.id.settingPhone));
        Activity bind = open(shadowOf(center).getNextStartedActivityForResult().intent);
        // the start stays in the started list too, where it would stand for the next page the test waits for
        shadowOf(center).getNextStartedActivity();
        ((EditText) bind.findViewById(R.id.phone)).setText(newMobile);
        tap(bind.findViewById(R.id.code_button));
        ServerState state = LocalServer.start().state();
        LocalServer.await(() -> state.lastMessageTo(newMobile) != null);
        ((EditText) bind.findViewById(R.id.code)).setText(state.lastMessageTo(newMobile));
        tapText(shown(bind), "绑定");
        LocalServer.awaitDialog(android.R.id.button1);
        tapText(latestDialog(), "登录");
        return open(shadowOf(bind).getNextStartedActivity());
    }

    private static void logIn(Activity land, String name, String password)
    {
        tapText(shown(land), "小宝账号登录");
        ((EditText) land.findViewById(R.id.namedit)).setText(name);
        ((EditText) land.findViewById(R.id.pwsdit)).setText(password);
        tap(land.findViewById(R.id.loginbtn));
    }

    /** None of the four sign-in buttons shows, and every tap target shown has a size, a word or image, and answers. */
    private static void assertNoSignIns(Activity land)
    {
        List<String> texts = shownTexts(shown(land));
        for (String signIn : SIGN_INS) {
            assertFalse(texts.toString(), texts.contains(signIn));
        }
        assertNamed(shown(land));
        assertAnswered(shown(land));
    }

    @Test
    public void backImageClosesTheAccountForm() throws Exception
    {
        // as the personal pages' login prompts open it
        Activity land = open(new Intent(app, AccountLandActivity.class).putExtra("show_handle", false).putExtra("need_close", true));
        assertFalse(land.findViewById(R.id.back_button).isShown());
        tapText(shown(land), "小宝账号登录");
        assertTrue(land.findViewById(R.id.namedit).isShown());
        assertNoSignIns(land);
        tap(land.findViewById(R.id.back_button));
        assertFalse(land.findViewById(R.id.namedit).isShown());
        assertFalse(land.findViewById(R.id.back_button).isShown());
        assertTrue(shownTexts(shown(land)).containsAll(Arrays.asList(SIGN_INS)));
        assertFalse(land.isFinishing());
    }
}
