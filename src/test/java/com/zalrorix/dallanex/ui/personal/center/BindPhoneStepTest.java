package com.zalrorix.dallanex.ui.personal.center;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.shownTexts;
import static com.zalrorix.dallanex.TapTargets.started;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static com.zalrorix.dallanex.TapTargets.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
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

/**
 * The bind-phone page reads 第二步：绑定手机 only as the second step of setting a first password, not when the phone row opens it;
 * leaving that step asks 您还没有设置密码, whose 取消 closes the dialog and whose 确定 goes back to the personal center.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneStepTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
    }

    @Test
    public void secondStepShowsOnlyWhenSettingAPasswordAndLeavingItAsks() throws Exception
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "10049");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_TYPE, "0");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_MOBILE, "");
        Activity center = open(new Intent(app, DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));

        tap(center.findViewById(R.id.settingPhone));
        Activity bind = open(shadowOf(center).getNextStartedActivityForResult().intent);
        assertFalse(shownTexts(shown(bind)).contains("第二步：绑定手机"));
        assertNamed(shown(bind));
        assertAnswered(shown(bind));

        // a user without a phone sets a first password: the phone is bound as its second step
        tap(center.findViewById(R.id.setting_password));
        Activity pwd = open(shadowOf(center).getNextStartedActivityForResult().intent);
        ((EditText) pwd.findViewById(R.id.dallanex_personal_newpwd_edt)).setText("pw4950");
        tap(pwd.findViewById(R.id.dallanex_personal_pwd_okbtn));
        Activity step = open(shadowOf(pwd).getNextStartedActivity());
        assertTrue(shownTexts(shown(step)).contains("第二步：绑定手机"));
        assertNamed(shown(step));
        assertAnswered(shown(step));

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

    /** The back key on the second step asks 您还没有设置密码 as the back button does, and the step stays open. */
    @Test
    public void backKeyOnSecondStepAsksAndStays() throws Exception
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "10049");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_TYPE, "0");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_MOBILE, "");
        Activity center = open(new Intent(app, DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));
        tap(center.findViewById(R.id.setting_password));
        Activity pwd = open(shadowOf(center).getNextStartedActivityForResult().intent);
        ((EditText) pwd.findViewById(R.id.dallanex_personal_newpwd_edt)).setText("pw4950");
        tap(pwd.findViewById(R.id.dallanex_personal_pwd_okbtn));
        Activity step = open(shadowOf(pwd).getNextStartedActivity());

        step.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        step.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(step.isFinishing());
        tapText(latestDialog(), "确定");
        assertEquals(DallanexPersonalCenterActivity.class.getName(), started(step));
    }
}
