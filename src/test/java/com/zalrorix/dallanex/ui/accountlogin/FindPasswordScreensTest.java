package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding a password by the mobile that goes with a nickname (code checked, new password set), and by a bound email. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mobileMatchingTheNicknameGetsACodeAndThePasswordSet() throws Exception
    {
        java.util.HashMap<String, String> reg = NewAccount.register(app, "13600000061", "quinn", "pw6161", false);
        Intent intent = new Intent(app, DallanexFindPwdInputPhoneActivity.class).putExtra("nickname", "quinn");
        DallanexFindPwdInputPhoneActivity find = Robolectric.buildActivity(DallanexFindPwdInputPhoneActivity.class, intent).setup().get();
        find.phoneEdit.setText("13600000069");
        find.nextButton.performClick();
        LocalServer.await(() -> "请输入昵称匹配的手机号".equals(ShadowToast.getTextOfLatestToast()));

        find.phoneEdit.setText("13600000061");
        find.nextButton.performClick();
        Intent next = next(find);
        assertEquals(DallanexCheckCodeActivity.class.getName(), next.getComponent().getClassName());
        ServerState state = LocalServer.start().state();
        DallanexCheckCodeActivity check = Robolectric.buildActivity(DallanexCheckCodeActivity.class, next).setup().get();
        check.codeEdit.setText(state.lastMessageTo("13600000061"));
        check.submitButton.performClick();
        DallanexSetPwdActivity set = Robolectric.buildActivity(DallanexSetPwdActivity.class, next(check)).setup().get();
        set.pwdInput.setText("new6161");
        set.nextButton.performClick();
        assertEquals(DallanexLoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals(EncryptFactory.md5("new6161"), state.accounts.get(reg.get("id")).password);
    }

    private static Intent next(Activity activity)
    {
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void boundEmailGetsATemporaryPassword() throws Exception
    {
        ServerState state = LocalServer.start().state();
        java.util.HashMap<String, String> reg = NewAccount.register(app, "13600000062", "rose", "pw6262", true);
        UserInfo info = new UserInfo();
        info.setId(reg.get("id"));
        info.setEmail("rose@example.org");
        boolean[] bound = {false};
        AccountManager2.getInstance().updateUserInfo(app, info, "", "update_userinfo_tag", (c, d, e) -> bound[0] = true, false, false);
        LocalServer.await(() -> bound[0]);
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");

        DallanexFindPwdByEmailActivity find = Robolectric.buildActivity(DallanexFindPwdByEmailActivity.class, new Intent(app, DallanexFindPwdByEmailActivity.class)).setup().get();
        find.emailEdit.setText("rose@example.org");
        find.submitButton.performClick();
        LocalServer.awaitDialog(R.id.dialog_ok);
        assertTrue(state.lastMessageTo("rose@example.org").length() > 0);
    }

    @Test
    public void codeCanBeSentAgain() throws Exception
    {
        NewAccount.register(app, "13600000063", "sven", "pw6363", false);
        ServerState state = LocalServer.start().state();
        int before = state.outbox.size();
        Intent intent = new Intent(app, DallanexCheckCodeActivity.class).putExtra("mobile_num", "13600000063");
        DallanexCheckCodeActivity check = Robolectric.buildActivity(DallanexCheckCodeActivity.class, intent).setup().get();
        assertTrue(((TextView) check.findViewById(R.id.forget_pwd_send_to)).getText().toString().contains("136xxxx0063"));
        check.resendButton.performClick();
        LocalServer.await(() -> app.getString(R.string.account_get_v_code_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, state.outbox.size());
    }
}
