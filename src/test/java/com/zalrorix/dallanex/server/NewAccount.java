package com.zalrorix.dallanex.server;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.encrypt.EncryptFactory;

import java.util.HashMap;

/** Registers an account on the server replacement with the app's own requests (code sent, then register). */
public final class NewAccount
{
    private NewAccount()
    {
    }

    /**
     * The registration answer (id, token, nickname...); with login true the account is stored as the one logged in. The
     * account store keeps the preferences of the application that built it last: built anew here, for this test's.
     */
    public static HashMap<String, String> register(Context context, String mobile, String nickname, String password, boolean login) throws Exception
    {
        BackendServer server = LocalServer.start();
        new UserInfoManager();
        KeyDownload.downloadKey(context);
        UserInfo user = new UserInfo();
        user.setId("");
        user.setType("0");
        user.setMobile(mobile);
        user.setName(nickname);
        user.setUserPsw(EncryptFactory.encrypt(password));
        final HashMap<String, String> answer = new HashMap<String, String>();
        AccountManager2 am = AccountManager2.getInstance();
        am.requestVerifyCode(context, user, "reg", (code, data, e) -> answer.put("sent", "") != null);
        LocalServer.await(() -> answer.containsKey("sent"));
        am.loginOrRegister(context, user, "", server.state().lastMessageTo(mobile), "register", (code, data, e) -> {
            answer.putAll(data);
            answer.put("code", String.valueOf(code));
            return false;
        });
        LocalServer.await(() -> answer.containsKey("code"));
        am.setUserValue(PrefKey.USER_ID, login ? answer.get("id") : "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, login ? answer.get("token") : "");
        am.setUserValue(PrefKey.USER_NAME, login ? nickname : "");
        am.setUserValue(PrefKey.USER_MOBILE, login ? mobile : "");
        return answer;
    }
}
