package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The older registration and find-password steps: the code step registers, the mobile step leads to the code check. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountStepsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void codeStepRegistersTheMobileAndBroadcastsTheLogin() throws Exception
    {
        BackendServer server = LocalServer.start();
        KeyDownload.downloadKey(app);
        UserInfo user = new UserInfo();
        user.setId("");
        user.setMobile("13600000197");
        List<String> sent = new ArrayList<String>();
        AccountManager2.getInstance().requestVerifyCode(app, user, "reg", (code, data, e) -> sent.add(""));
        LocalServer.await(() -> !sent.isEmpty());
        List<String> from = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                from.add(intent.getStringExtra("entry_from"));
            }
        }, new IntentFilter("login_success"));

        Intent intent = new Intent(app, DallanexRegActivity2.class).putExtra("mobile_number", "13600000197")
                .putExtra("pwd", EncryptFactory.md5("pw19797")).putExtra("from", "money_fund");
        DallanexRegActivity2 step = Robolectric.buildActivity(DallanexRegActivity2.class, intent).setup().get();
        step.codeInput.setText(server.state().lastMessageTo("13600000197"));
        step.findViewById(R.id.reg_next_button).performClick();
        LocalServer.await(() -> !from.isEmpty());
        assertEquals("money_fund", from.get(0));
        assertTrue(step.isFinishing());
        AccountManager2 am = AccountManager2.getInstance();
        assertEquals("13600000197", am.getUserValue(PrefKey.USER_MOBILE));
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void mobileStepSendsTheNicknamesCodeAndOpensTheCheck() throws Exception
    {
        NewAccount.register(app, "13600000198", "kim198", "pw19898", false);
        Intent intent = new Intent(app, DallanexForgetPasswdInputNumActivity.class).putExtra("nickname", "kim198");
        DallanexForgetPasswdInputNumActivity step = Robolectric.buildActivity(DallanexForgetPasswdInputNumActivity.class, intent).setup().get();
        step.mobileInput.setText("13600000198");
        step.nextButton.performClick();
        LocalServer.await(() -> shadowOf(step).peekNextStartedActivity() != null);
        Intent check = shadowOf(step).getNextStartedActivity();
        assertEquals(DallanexCheckCodeActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("13600000198", check.getStringExtra("mobile_num"));
    }
}
