package com.zalrorix.dallanex.ui.personal.center;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.started;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static com.zalrorix.dallanex.TapTargets.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the bind-phone step of a first password asks 您还没有设置密码: its 取消 closes that dialog, its 确定 goes back to the personal center. */
@RunWith(RobolectricTestRunner.class)
public class NoPasswordDialogTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
    }

    @Test
    public void dialogButtonsAnswer() throws Exception
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "10054");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_TYPE, "0");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_MOBILE, "");
        Activity center = open(new Intent(app, DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));
        tap(center.findViewById(R.id.setting_password));
        Activity pwd = open(shadowOf(center).getNextStartedActivityForResult().intent);
        ((EditText) pwd.findViewById(R.id.dallanex_personal_newpwd_edt)).setText("pw5402");
        tap(pwd.findViewById(R.id.dallanex_personal_pwd_okbtn));
        Activity step = open(shadowOf(pwd).getNextStartedActivity());

        tap(word(step, R.id.back_layout));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        assertAnswered(latestDialog());
        tapText(latestDialog(), "取消");
        assertFalse(asked.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(step.isFinishing());

        tap(word(step, R.id.back_layout));
        tapText(latestDialog(), "确定");
        assertEquals(DallanexPersonalCenterActivity.class.getName(), started(step));
    }
}
