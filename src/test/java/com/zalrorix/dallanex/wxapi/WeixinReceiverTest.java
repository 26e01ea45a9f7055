package com.zalrorix.dallanex.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A WeChat sign-in broadcast logs the WeChat user in on the server, which opens an account for it. */
@RunWith(RobolectricTestRunner.class)
public class WeixinReceiverTest
{
    @Test
    public void weixinLoginBroadcastSignsTheUserIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        KeyDownload.downloadKey(app);
        HashMap<String, String> answer = new HashMap<String, String>();
        WeixinReceiver receiver = new WeixinReceiver();
        receiver.setContext(app);
        receiver.setCallback((code, data, tag) -> {
            answer.putAll(data);
            answer.put("code", String.valueOf(code));
            return false;
        });
        app.registerReceiver(receiver, new IntentFilter("weixin_login_success"));
        app.sendBroadcast(new Intent("weixin_login_success").putExtra("wx_accesstoken", "wxtoken197").putExtra("wx_openid", "wxopen197")
                .putExtra("wx_name", "wei197").putExtra("wx_sex", "1"));
        LocalServer.await(() -> answer.containsKey("code"));
        assertEquals(String.valueOf(ResultCode.SUCC.getCode()), answer.get("code"));
        ServerState.Account account = server.state().accounts.get(answer.get("id"));
        assertEquals("wxopen197", account.openIds.get("weixin"));
        app.unregisterReceiver(receiver);
    }
}
