package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a new mobile to the account logged in: a code goes to the new number, and with it the number is changed. */
@RunWith(RobolectricTestRunner.class)
public class DallanexBindPhoneActivityTest
{
    @Test
    public void codeSentToTheNewNumberChangesTheBoundMobile() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        NewAccount.register(app, "13600000051", "paul", "pw5151", true);
        Intent intent = new Intent(app, DallanexBindPhoneActivity.class).setAction("user_modify");
        DallanexBindPhoneActivity bind = Robolectric.buildActivity(DallanexBindPhoneActivity.class, intent).setup().get();
        bind.phoneEdit.setText("13600000052");
        bind.countDownButton.performClick();
        ServerState state = LocalServer.start().state();
        LocalServer.await(() -> state.lastMessageTo("13600000052") != null);
        LocalServer.await(() -> bind.countDownButton.getText().toString().matches("\\d+秒后重新获取"));
        bind.codeEdit.setText(state.lastMessageTo("13600000052"));
        bind.sendCodeView.performClick();
        LocalServer.await(bind::isFinishing);

        assertEquals(111, shadowOf(bind).getResultCode());
        assertEquals("13600000052", shadowOf(bind).getResultIntent().getStringExtra("result"));
        assertEquals("13600000052", AccountManager2.getInstance().getUserValue(PrefKey.USER_MOBILE));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
