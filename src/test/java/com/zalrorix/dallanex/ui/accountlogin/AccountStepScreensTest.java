package com.zalrorix.dallanex.ui.accountlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The account step screens: an old account bound by its mobile gets a password, a nickname to keep, a login name to match. */
@RunWith(RobolectricTestRunner.class)
public class AccountStepScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent next(Activity activity)
    {
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void oldAccountBoundByItsMobileGetsThePasswordSet() throws Exception
    {
        HashMap<String, String> reg = NewAccount.register(app, "13600000071", "sara", "pw7171", false);
        Intent intent = new Intent(app, DallanexSelectLoginTypeActivity.class).putExtra("user_type", "1").putExtra("hasMobileNum", true)
                .putExtra("last_type", "1").putExtra("nickname", "sara");
        DallanexSelectLoginTypeActivity select = Robolectric.buildActivity(DallanexSelectLoginTypeActivity.class, intent).setup().get();
        select.mobileLayout.performClick();
        DallanexInputPhoneNumActivity input = Robolectric.buildActivity(DallanexInputPhoneNumActivity.class, next(select)).setup().get();
        input.phoneEdit.setText("13600000071");
        input.nextButton.performClick();
        DallanexCheckCodeActivity check = Robolectric.buildActivity(DallanexCheckCodeActivity.class, next(input)).setup().get();
        check.codeEdit.setText(LocalServer.start().state().lastMessageTo("13600000071"));
        check.submitButton.performClick();
        DallanexSetPwdActivity set = Robolectric.buildActivity(DallanexSetPwdActivity.class, next(check)).setup().get();
        set.pwdInput.setText("new7171");
        set.nextButton.performClick();
        assertEquals(DallanexLoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals(EncryptFactory.md5("new7171"), LocalServer.start().state().accounts.get(reg.get("id")).password);
    }

    @Test
    public void nicknameChosenIsSavedAndThePersonalCenterOpens() throws Exception
    {
        NewAccount.register(app, "13600000072", "tom", "pw7272", true);
        Intent intent = new Intent(app, DallanexSetNickNameActivity.class).putExtra("system_nickname", "tom");
        DallanexSetNickNameActivity set = Robolectric.buildActivity(DallanexSetNickNameActivity.class, intent).setup().get();
        set.nicknameInput.setText("tommy");
        set.confirmButton.performClick();
        assertEquals(DallanexPersonalCenterActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals("tommy", AccountManager2.getInstance().getUserValue(PrefKey.USER_NAME));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    @Test
    public void loginNameMustBelongToTheMobile() throws Exception
    {
        NewAccount.register(app, "13600000073", "uma", "pw7373", false);
        NewAccount.register(app, "13600000074", "vera", "pw7474", false);
        Intent intent = new Intent(app, DallanexTempLoginNameActivity.class).putExtra("mobile_number", "13600000073");
        DallanexTempLoginNameActivity temp = Robolectric.buildActivity(DallanexTempLoginNameActivity.class, intent).setup().get();
        temp.nameInput.setText("vera");
        temp.confirmButton.performClick();
        LocalServer.await(() -> "昵称和手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        temp.nameInput.setText("uma");
        temp.confirmButton.performClick();
        LocalServer.awaitDialog(R.id.dallanex_dialog_findpwd_okbtn);
    }
}
