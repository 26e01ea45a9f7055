package com.zalrorix.dallanex.ui.personal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/**
 * The personal center, opened as the login screen opens it, shows the stored user (long names cut to nine); its rows open
 * their edit screens, which save the account's birthday and password on the server, and show what those hand back.
 */
@RunWith(RobolectricTestRunner.class)
public class DallanexPersonalCenterActivityTest
{
    @Test
    public void showsStoredNicknameCutAtNine()
    {
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, "10001");
        am.setUserValue(PrefKey.USER_TYPE, "0");
        am.setUserValue(PrefKey.USER_NAME, "abcdefghijkl");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexPersonalCenterActivity.class);
        intent.putExtra("from", "loginactivity");
        DallanexPersonalCenterActivity activity = Robolectric.buildActivity(DallanexPersonalCenterActivity.class, intent).setup().get();
        String shown = activity.nickText.getText().toString();
        am.setUserValue(PrefKey.USER_ID, "");
        am.setUserValue(PrefKey.USER_NAME, "");
        assertEquals("abcdefghi...", shown);
    }

    @Test
    public void genderRowOpensTheChooserAndShowsItsAnswer()
    {
        AccountManager2 am = AccountManager2.getInstance();
        am.setUserValue(PrefKey.USER_ID, "10002");
        am.setUserValue(PrefKey.USER_TYPE, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity");
        DallanexPersonalCenterActivity activity = Robolectric.buildActivity(DallanexPersonalCenterActivity.class, intent).setup().get();
        activity.findViewById(R.id.sex_row).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        am.setUserValue(PrefKey.USER_ID, "");
        assertEquals(DallanexChooseGenderActivity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser.intent, 111, new Intent().putExtra("result", "女"));
        assertEquals("女", ((TextView) activity.findViewById(R.id.settingSex)).getText().toString());
    }

    @Test
    public void birthdayRowOfAnAccountWithoutOneSavesTheDatePicked() throws Exception
    {
        String id = NewAccount.register(RuntimeEnvironment.getApplication(), "13600000046", "pia", "pw4646", true).get("id");
        DallanexPersonalCenterActivity activity = open();
        activity.findViewById(R.id.birthday_row).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        DallanexChooseBirthdayActivity choose = Robolectric.buildActivity(DallanexChooseBirthdayActivity.class, chooser).setup().get();
        choose.backLayout.performClick();
        LocalServer.await(choose::isFinishing);
        logOut();
        assertEquals("1985-07-15", LocalServer.start().state().accounts.get(id).birth);
    }

    @Test
    public void passwordRowOfAnAccountWithAPasswordChangesIt() throws Exception
    {
        HashMap<String, String> reg = NewAccount.register(RuntimeEnvironment.getApplication(), "13600000047", "quin", "pw4747", true);
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_PASS_STATUS, reg.get("pass_status"));
        DallanexPersonalCenterActivity activity = open();
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.setting_password)).getText().toString());
        activity.findViewById(R.id.password_row).performClick();
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        DallanexPersonalPwdActivity change = Robolectric.buildActivity(DallanexPersonalPwdActivity.class, page).setup().get();
        change.oldPwdEdit.setText("pw4747");
        change.newPwdEdit.setText("new4747");
        change.submitButton.performClick();
        LocalServer.await(change::isFinishing);
        logOut();
        assertEquals(EncryptFactory.md5("new4747"), LocalServer.start().state().accounts.get(reg.get("id")).password);
    }

    private static DallanexPersonalCenterActivity open()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity");
        return Robolectric.buildActivity(DallanexPersonalCenterActivity.class, intent).setup().get();
    }

    private static void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }
}
