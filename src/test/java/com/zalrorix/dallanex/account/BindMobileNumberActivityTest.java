package com.zalrorix.dallanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** Binding a mobile from the older account page: the code sent to it is matched, and the page closes with the number. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileNumberActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void matchedCodeBindsTheMobile() throws Exception
    {
        HashMap<String, String> reg = NewAccount.register(app, "13600000111", "bart", "pw111111", true);
        ServerState state = LocalServer.start().state();
        Intent intent = new Intent(app, BindMobileNumberActivity.class).putExtra("userid", reg.get("id"));
        BindMobileNumberActivity bind = Robolectric.buildActivity(BindMobileNumberActivity.class, intent).setup().get();
        bind.mobileEdit.setText("13600000112");
        bind.bindButton.performClick();
        LocalServer.await(() -> state.lastMessageTo("13600000112") != null);
        bind.codeEdit.setText(state.lastMessageTo("13600000112"));
        bind.findViewById(R.id.sub_account_verify).performClick();
        LocalServer.await(bind::isFinishing);
        assertEquals(1076, shadowOf(bind).getResultCode());
        assertEquals("13600000112", shadowOf(bind).getResultIntent().getStringExtra("mobile_number"));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void matchResultBroadcastForThisPageClosesIt()
    {
        BindMobileNumberActivity bind = Robolectric.buildActivity(BindMobileNumberActivity.class, new Intent(app, BindMobileNumberActivity.class)).setup().get();
        app.sendBroadcast(new Intent("show_macth_result").putExtra("comefrom", "other").putExtra("error", 0).putExtra("result", "0"));
        ShadowLooper.idleMainLooper();
        assertFalse(bind.isFinishing());
        app.sendBroadcast(new Intent("show_macth_result").putExtra("comefrom", "bindact").putExtra("error", 0).putExtra("result", "0"));
        LocalServer.await(bind::isFinishing);
        assertEquals(1076, shadowOf(bind).getResultCode());
    }
}
