package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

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
        AccountManager2.getInstance().dispatchRequest(app, true, "", "jack", EncryptFactory.md5("fresh31"), "", (code, data, e) -> login.put("code", code) == null, null, "yxb_login_tag");
        LocalServer.await(() -> login.containsKey("code"));
        assertEquals(ResultCode.SUCC.getCode(), (int) login.get("code"));
    }
}
