package com.zalrorix.dallanex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The older registration: a free mobile is checked, its code matched, an email given, and the account can log in. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest
{
    private static Intent next(Activity activity)
    {
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mobileCodeAndEmailMakeAnAccountThatLogsIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ServerState state = LocalServer.start().state();
        KeyDownload.downloadKey(app);
        new UserInfoManager();
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, new Intent(app, UserRegisterActivity.class)).setup().get();
        register.mobileEdit.setText("13600000101");
        register.passwordEdit.setText("pw101010");
        register.nextView.performClick();
        Intent mobileStep = next(register);
        assertEquals(UserBindMobileActivity.class.getName(), mobileStep.getComponent().getClassName());

        UserBindMobileActivity mobile = Robolectric.buildActivity(UserBindMobileActivity.class, mobileStep).setup().get();
        assertEquals("验证码已发送至 13600000101", ((TextView) mobile.findViewById(R.id.register_vcode_hint)).getText().toString());
        LocalServer.await(() -> state.lastMessageTo("13600000101") != null);
        LocalServer.await(() -> mobile.countDownButton.getText().toString().matches("\\d+秒后重新获取"));
        mobile.vcodeInput.setText(state.lastMessageTo("13600000101"));
        mobile.getVcodeButton.performClick();
        Intent emailStep = next(mobile);
        assertEquals(UserBindEmailActivity.class.getName(), emailStep.getComponent().getClassName());

        UserBindEmailActivity email = Robolectric.buildActivity(UserBindEmailActivity.class, emailStep).setup().get();
        email.emailInput.setText("newbie@example.org");
        email.submitButton.performClick();
        LocalServer.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "user_register".equals(i.getAction())));
        // The account keeps its password as a login sends it, so signing in again with it works.
        assertEquals(EncryptFactory.md5("pw101010"), AccountManager2.getInstance().getUserValue(PrefKey.USER_PSW));

        HashMap<String, Integer> login = new HashMap<String, Integer>();
        AccountManager2.getInstance().login(app, true, "", "newbie@example.org", EncryptFactory.md5("pw101010"), "",
                (code, data, e) -> login.put("code", code) == null, null, "yxb_login_tag");
        LocalServer.await(() -> login.containsKey("code"));
        assertEquals(ResultCode.SUCC.getCode(), (int) login.get("code"));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
