package com.zalrorix.dallanex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.encrypt.EncryptFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The account requests, sent by the app's own AccountManager2 through its request code to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest
{
    private Application app;
    private BackendServer server;

    /** What a UserInfoCallback was handed. */
    static final class Answer implements UserInfoCallback
    {
        Integer code;
        HashMap<String, String> data;

        @Override
        public boolean handleResult(int code, HashMap<String, String> data, String error)
        {
            this.code = code;
            this.data = data;
            return false;
        }

        Answer await()
        {
            LocalServer.await(() -> code != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        KeyDownload.downloadKey(app);
    }

    private UserInfo user(String mobile, String nickname, String password)
    {
        UserInfo user = new UserInfo();
        user.setId("");
        user.setType("0");
        user.setMobile(mobile);
        user.setName(nickname);
        user.setUserPsw(password);
        return user;
    }

    private Answer sendCode(String mobile)
    {
        Answer answer = new Answer();
        AccountManager2.getInstance().requestVerifyCode(app, user(mobile, "", ""), "reg", answer);
        return answer.await();
    }

    private Answer register(String mobile, String nickname, String password, String code)
    {
        Answer answer = new Answer();
        AccountManager2.getInstance().loginOrRegister(app, user(mobile, nickname, password), "", code, "register", answer);
        return answer.await();
    }

    private Answer login(String name, String password)
    {
        Answer answer = new Answer();
        AccountManager2.getInstance().login(app, true, "", name, password, "", answer, null, "yxb_login_tag");
        return answer.await();
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws Exception
    {
        String password = EncryptFactory.encrypt("secret1");
        assertEquals(ResultCode.SUCC.getCode(), (int) sendCode("13800000001").code);
        String code = server.state().lastMessageTo("13800000001");
        assertNotNull(code);

        Answer registered = register("13800000001", "alice", password, code);
        assertEquals(ResultCode.SUCC.getCode(), (int) registered.code);

        Answer loggedIn = login("13800000001", password);
        assertEquals(ResultCode.SUCC.getCode(), (int) loggedIn.code);
        assertEquals(registered.data.get("id"), loggedIn.data.get("id"));
        assertEquals("alice", loggedIn.data.get("nickname"));
        assertEquals("13800000001", loggedIn.data.get("mobile"));
        assertTrue(loggedIn.data.get("token").length() > 0);

        assertEquals(ResultCode.YXB_LOGIN_PSW_WRONG.getCode(), (int) login("alice", EncryptFactory.encrypt("wrong")).code);
        assertEquals(ResultCode.YXB_LOGIN_USER_NOT_EXIST.getCode(), (int) login("nobody", password).code);
    }

    @Test
    public void registrationNeedsTheCodeSentAndAFreeMobile() throws Exception
    {
        String password = EncryptFactory.encrypt("pw");
        assertEquals(ResultCode.REGISTER_MOBILE_ELLEGAL.getCode(), (int) sendCode("12345").code);
        sendCode("13800000002");
        assertEquals(ResultCode.REGISTER_CODE_NOT_MATCH.getCode(), (int) register("13800000002", "bob", password, "000000x").code);
        String code = server.state().lastMessageTo("13800000002");
        assertEquals(ResultCode.SUCC.getCode(), (int) register("13800000002", "bob", password, code).code);
        sendCode("13800000002");
        String again = server.state().lastMessageTo("13800000002");
        assertEquals(ResultCode.REGISTER_MOBILE_SAME.getCode(), (int) register("13800000002", "bob2", password, again).code);
    }

    @Test
    public void verificationCodeMatchesOnlyTheOneSent()
    {
        sendCode("13800000003");
        String code = server.state().lastMessageTo("13800000003");
        UserInfo who = user("13800000003", "", "");
        Answer wrong = new Answer();
        AccountManager2.getInstance().matchVerifyCode(app, who, "x" + code, "match_vcode", wrong);
        assertEquals(ResultCode.MATCH_V_CODE_MATCH_FAIL.getCode(), (int) wrong.await().code);
        Answer right = new Answer();
        AccountManager2.getInstance().matchVerifyCode(app, who, code, "match_vcode", right);
        assertEquals(ResultCode.SUCC.getCode(), (int) right.await().code);
    }

    @Test
    public void validityCheckReportsTakenAndMalformedValues() throws Exception
    {
        sendCode("13800000004");
        register("13800000004", "carol", EncryptFactory.encrypt("pw"), server.state().lastMessageTo("13800000004"));
        Answer taken = new Answer();
        AccountManager2.getInstance().checkAccountAvailable(app, "carol", "", "", "", taken);
        assertEquals(ResultCode.CHECK_VALID_NICKNAME_EXIST.getCode(), (int) taken.await().code);
        Answer badMail = new Answer();
        AccountManager2.getInstance().checkAccountAvailable(app, "", "", "not-a-mail", "", badMail);
        assertEquals(ResultCode.CHECK_VALID_EMAIL_ILLEGAL.getCode(), (int) badMail.await().code);
        Answer free = new Answer();
        AccountManager2.getInstance().checkAccountAvailable(app, "dave", "", "dave@example.org", "", free);
        assertEquals(ResultCode.SUCC.getCode(), (int) free.await().code);
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndTakesEffect() throws Exception
    {
        String old = EncryptFactory.encrypt("old");
        String fresh = EncryptFactory.encrypt("new");
        sendCode("13800000005");
        Answer reg = register("13800000005", "erin", old, server.state().lastMessageTo("13800000005"));
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, reg.data.get("id"));
        am.setUserValue(PrefKey.KEY_USER_TOKEN, reg.data.get("token"));

        Answer refused = new Answer();
        am.changePassword(app, EncryptFactory.encrypt("guess"), fresh, "1", "", refused);
        assertEquals(ResultCode.MODIFY_SETTING_OLD_PASSWORD_ERROR.getCode(), (int) refused.await().code);
        Answer changed = new Answer();
        am.changePassword(app, old, fresh, "1", "", changed);
        assertEquals(ResultCode.SUCC.getCode(), (int) changed.await().code);

        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
        assertEquals(ResultCode.SUCC.getCode(), (int) login("erin", fresh).code);
        assertEquals(ResultCode.YXB_LOGIN_PSW_WRONG.getCode(), (int) login("erin", old).code);
    }

    @Test
    public void profileChangeRefusesATakenNicknameAndKeepsTheNewOne() throws Exception
    {
        String password = EncryptFactory.encrypt("pw");
        sendCode("13800000007");
        register("13800000007", "gina", password, server.state().lastMessageTo("13800000007"));
        sendCode("13800000008");
        Answer reg = register("13800000008", "hank", password, server.state().lastMessageTo("13800000008"));
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, reg.data.get("id"));
        am.setUserValue(PrefKey.KEY_USER_TOKEN, reg.data.get("token"));

        UserInfo info = new UserInfo();
        info.setId(reg.data.get("id"));
        info.setName("gina");
        Answer taken = new Answer();
        am.updateUserInfo(app, info, "", "update_userinfo_tag", taken, false, false);
        assertEquals(ResultCode.NICKNAME_SAME.getCode(), (int) taken.await().code);
        info.setName("hank2");
        info.setSex("1");
        Answer changed = new Answer();
        am.updateUserInfo(app, info, "", "update_userinfo_tag", changed, false, false);
        assertEquals(ResultCode.SUCC.getCode(), (int) changed.await().code);

        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
        Answer loggedIn = login("hank2", password);
        assertEquals(reg.data.get("id"), loggedIn.data.get("id"));
        assertEquals("1", loggedIn.data.get("sex"));
    }

    @Test
    public void findPasswordSendsATemporaryOneToTheBoundMobile() throws Exception
    {
        sendCode("13800000006");
        register("13800000006", "frank", EncryptFactory.encrypt("pw"), server.state().lastMessageTo("13800000006"));
        int before = server.state().outbox.size();
        Answer found = new Answer();
        AccountManager2.getInstance().findPassword(app, "13800000006", "frank", "0", "1", "", found);
        assertEquals(ResultCode.SUCC.getCode(), (int) found.await().code);
        assertEquals(before + 1, server.state().outbox.size());
        Answer unknown = new Answer();
        AccountManager2.getInstance().findPassword(app, "13900000000", "", "0", "1", "", unknown);
        assertEquals(ResultCode.FIND_PSW_MOBILE_OR_MAIL_NOT_EXIST.getCode(), (int) unknown.await().code);
    }

    @Test
    public void fundAccountIsBoundThenItsTradesRecorded() throws Exception
    {
        sendCode("13800000009");
        Answer reg = register("13800000009", "ivan", EncryptFactory.encrypt("pw"), server.state().lastMessageTo("13800000009"));
        AccountManager2 am = AccountManager2.getInstance();
        Answer bound = new Answer();
        am.bindShumiAccount(app, reg.data.get("id"), reg.data.get("token"), "shumi-token", "shumi-secret", 1, "", bound, false);
        assertEquals(ResultCode.SUCC.getCode(), (int) bound.await().code);
        Answer traded = new Answer();
        am.syncFundRecord(app, reg.data.get("id"), reg.data.get("token"), "000001", "serial-9", "", traded, true);
        assertEquals(ResultCode.SUCC.getCode(), (int) traded.await().code);
        Answer stranger = new Answer();
        am.syncFundRecord(app, reg.data.get("id"), "not-its-token", "000001", "serial-10", "", stranger, true);
        assertTrue(stranger.await().code != ResultCode.SUCC.getCode());
    }

    @Test
    public void systemNicknameAskedIsGiven() throws Exception
    {
        sendCode("13800000011");
        Answer reg = register("13800000011", "", EncryptFactory.encrypt("pw"), server.state().lastMessageTo("13800000011"));
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, reg.data.get("id"));
        am.setUserValue(PrefKey.KEY_USER_TOKEN, reg.data.get("token"));
        Answer free = new Answer();
        am.requestSystemNick(app, "kurt", "0", "", free);
        assertEquals(ResultCode.SUCC.getCode(), (int) free.await().code);
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.KEY_USER_TOKEN, "");
        assertEquals(reg.data.get("id"), login("kurt", EncryptFactory.encrypt("pw")).data.get("id"));
    }

    @Test
    public void accountUpgradeSendsANicknameHoldingAnAmpersand() throws Exception
    {
        sendCode("13800000012");
        Answer reg = register("13800000012", "Tom&Jerry", EncryptFactory.encrypt("pw"), server.state().lastMessageTo("13800000012"));
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, reg.data.get("id"));
        am.setUserValue(PrefKey.USER_NAME, "Tom&Jerry");
        PreferencesManager.putBoolean("upgrade_bind_accound_system", false);
        PreferencesManager.upgradeBindAccount(app);
        LocalServer.await(() -> PreferencesManager.getBoolean("upgrade_bind_accound_system", false));
    }
}
