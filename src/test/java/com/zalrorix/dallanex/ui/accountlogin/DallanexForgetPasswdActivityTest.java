package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Finding a password: the nickname's bound mobile gets a code, the code is checked, and a new password is set. */
@RunWith(RobolectricTestRunner.class)
public class DallanexForgetPasswdActivityTest
{
    private static Intent next(Activity activity)
    {
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void codeSentToTheBoundMobileLetsANewPasswordBeSet() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        NewAccount.register(app, "13600000031", "jack", "old31", false);
        DallanexForgetPasswdActivity ask = Robolectric.buildActivity(DallanexForgetPasswdActivity.class, new Intent(app, DallanexForgetPasswdActivity.class)).setup().get();
        ask.nicknameEdit.setText("jack");
        ask.findViewById(R.id.next_button).performClick();
        Intent codeStep = next(ask);
        assertEquals(DallanexCheckCodeActivity.class.getName(), codeStep.getComponent().getClassName());

        DallanexCheckCodeActivity check = Robolectric.buildActivity(DallanexCheckCodeActivity.class, codeStep).setup().get();
        check.codeEdit.setText(LocalServer.start().state().lastMessageTo("13600000031"));
        check.findViewById(R.id.submit_button).performClick();
        Intent setStep = next(check);
        assertEquals(DallanexSetPwdActivity.class.getName(), setStep.getComponent().getClassName());

        DallanexSetPwdActivity set = Robolectric.buildActivity(DallanexSetPwdActivity.class, setStep).setup().get();
        set.pwdInput.setText("fresh31");
        set.findViewById(R.id.btn_set_pwd_ok).performClick();
        assertEquals(DallanexLoginActivity.class.getName(), next(set).getComponent().getClassName());

        HashMap<String, Integer> login = new HashMap<String, Integer>();
        AccountManager2.getInstance().login(app, true, "", "jack", EncryptFactory.md5("fresh31"), "", (code, data, e) -> login.put("code", code) == null, null, "yxb_login_tag");
        LocalServer.await(() -> login.containsKey("code"));
        assertEquals(ResultCode.SUCC.getCode(), (int) login.get("code"));
    }

    /** 忘记密码 on the login screen, for an account without a password, opens the select page with its mobile and last login type. */
    @Test
    public void accountWithoutPasswordIsOfferedItsOtherWaysIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        String id = NewAccount.register(app, "13600000032", "dora", "pw32", false).get("id");
        ServerState.Account account = LocalServer.start().state().accounts.get(id);
        // a QQ user's account, which has no password of its own
        account.password = "";
        account.loginType = "1";
        DallanexLoginActivity login = Robolectric.buildActivity(DallanexLoginActivity.class, new Intent(app, DallanexLoginActivity.class)).setup().get();
        login.findViewById(R.id.btn_findpwd).performClick();
        DallanexForgetPasswdActivity ask = Robolectric.buildActivity(DallanexForgetPasswdActivity.class, next(login)).setup().get();
        ask.nicknameEdit.setText("dora");
        ask.findViewById(R.id.next_button).performClick();
        Intent select = next(ask);
        assertEquals(DallanexSelectLandActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("13600000032", select.getStringExtra("mobile_num"));

        DallanexSelectLandActivity page = Robolectric.buildActivity(DallanexSelectLandActivity.class, select).setup().get();
        assertEquals(View.VISIBLE, page.firstOptionLayout.getVisibility());
        assertEquals("上次登录方式：QQ", ((TextView) page.findViewById(R.id.recent_title)).getText().toString());
    }
}
