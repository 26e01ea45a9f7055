package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering: the form is checked by the server, the code it sends is entered, and the new account is logged in. */
@RunWith(RobolectricTestRunner.class)
public class DallanexRegActivityTest
{
    @Test
    public void registerWithTheSentCodeLogsTheNewAccountIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        KeyDownload.downloadKey(app);
        DallanexRegActivity form = Robolectric.buildActivity(DallanexRegActivity.class, new Intent(app, DallanexRegActivity.class)).setup().get();
        form.mobileInput.setText("13600000021");
        form.nicknameInput.setText("ivy");
        form.passwordInput.setText("secret21");
        form.findViewById(R.id.reg_reg_btn).performClick();
        LocalServer.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent codeStep = shadowOf(form).getNextStartedActivity();
        assertEquals(DallanexPhoneRegActivity.class.getName(), codeStep.getComponent().getClassName());
        assertEquals("ivy", codeStep.getStringExtra("nickname"));

        codeStep.removeExtra("from");
        DallanexPhoneRegActivity phone = Robolectric.buildActivity(DallanexPhoneRegActivity.class, codeStep).setup().get();
        assertEquals("验证码短信已发送\n发送至手机号13600000021，验证码可能略有延迟\n请稍候",
                ((TextView) phone.findViewById(R.id.txt_phone_reg_index)).getText().toString());
        LocalServer.await(() -> server.state().lastMessageTo("13600000021") != null);
        phone.vcodeInput.setText(server.state().lastMessageTo("13600000021"));
        phone.findViewById(R.id.btn_phone_reg_submit).performClick();
        LocalServer.await(() -> shadowOf(phone).peekNextStartedActivity() != null);

        Intent next = shadowOf(phone).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DallanexPersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        AccountManager2 am = AccountManager2.getInstance();
        assertEquals("13600000021", am.getUserValue(PrefKey.USER_MOBILE));
        assertEquals("ivy", am.getUserValue(PrefKey.USER_NAME));
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
