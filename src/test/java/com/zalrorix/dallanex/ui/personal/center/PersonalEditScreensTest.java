package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;
import static com.zalrorix.dallanex.TapTargets.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal center's edit screens, each saving its change on the server for the account logged in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    private static String saved(Activity activity)
    {
        LocalServer.await(activity::isFinishing);
        assertEquals(111, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("result");
    }

    @Test
    public void newNicknameIsSavedAndHandedBack() throws Exception
    {
        NewAccount.register(app, "13600000041", "kate", "pw4141", true);
        DallanexEditUserNameActivity edit = open(DallanexEditUserNameActivity.class, new Intent().putExtra("username", "kate"));
        edit.nameEdit.setText("kate2");
        edit.saveButton.performClick();
        assertEquals("kate2", saved(edit));
        assertEquals("kate2", AccountManager2.getInstance().getUserValue(PrefKey.USER_NAME));
    }

    @Test
    public void genderChosenIsSaved() throws Exception
    {
        NewAccount.register(app, "13600000042", "liam", "pw4242", true);
        DallanexChooseGenderActivity choose = open(DallanexChooseGenderActivity.class, new Intent().putExtra("gender", "男"));
        assertEquals(Arrays.asList("返回", "选择性别", "男", "女"), TapTargets.shownTexts(choose.findViewById(android.R.id.content)));
        choose.femaleLayout.performClick();
        assertEquals("女", saved(choose));
        assertEquals("1", AccountManager2.getInstance().getUserValue(PrefKey.USER_SEX));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception
    {
        NewAccount.register(app, "13600000043", "mona", "pw4343", true);
        Intent intent = new Intent().putExtra("pwdtype", 11).putExtra("nickname", "mona");
        DallanexPersonalPwdActivity change = open(DallanexPersonalPwdActivity.class, intent);
        change.oldPwdEdit.setText("pw4343");
        change.newPwdEdit.setText("pw434343");
        change.submitButton.performClick();
        assertEquals("0", saved(change));
    }

    @Test
    public void birthdayIsSavedWithItsConstellation() throws Exception
    {
        NewAccount.register(app, "13600000044", "nina", "pw4444", true);
        DallanexChooseBirthdayActivity choose = open(DallanexChooseBirthdayActivity.class, new Intent().putExtra("birthday", "1990/3/25 00:00"));
        choose.backLayout.performClick();
        assertEquals("1990-03-25", saved(choose));
        assertEquals("1990-03-25", AccountManager2.getInstance().getUserValue(PrefKey.KEY_BIRTHDAY));
        assertTrue(AccountManager2.getInstance().getUserValue(PrefKey.KEY_CONSTELLATION).length() > 0);
    }

    @Test
    public void emailIsCheckedThenBound() throws Exception
    {
        NewAccount.register(app, "13600000045", "owen", "pw4545", true);
        DallanexPersonalBindEmailActivity bind = open(DallanexPersonalBindEmailActivity.class, new Intent());
        bind.emailEdit.setText("owen@example.org");
        bind.saveButton.performClick();
        assertEquals("owen@example.org", saved(bind));
        assertEquals("1", AccountManager2.getInstance().getUserValue(PrefKey.USER_EMAIL_FLAG));
    }
}
