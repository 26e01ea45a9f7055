package com.zalrorix.dallanex.ui;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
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
import android.os.Environment;
import android.widget.PopupWindow;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountLandActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserBindMobileActivity;
import com.zalrorix.dallanex.ui.accountlogin.*;
import com.zalrorix.dallanex.ui.personal.center.*;
import com.zalrorix.dallanex.ui.setting.SettingActivity;
import com.zalrorix.dallanex.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account, login and personal screens show something on every row and button they answer, and a row's words open what the row opens; the personal center's dialogs show only their own buttons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTapTargetsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut()
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
    }

    private Intent to(Class<? extends Activity> screen)
    {
        return new Intent(app, screen);
    }

    @Test
    public void personalCenterRowsOfANewUserShowAndOpenTheirPages() throws Exception
    {
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "10041");
        AccountManager2.getInstance().setUserValue(PrefKey.USER_TYPE, "0");
        Activity center = open(to(DallanexPersonalCenterActivity.class).putExtra("from", "loginactivity"));
        assertNamed(shown(center));
        assertAnswered(shown(center));
        int[] values = {R.id.settingEmail, R.id.settingPhone, R.id.settingBirth, R.id.setting_password, R.id.nick_edit_button};
        Class<?>[] pages = {DallanexPersonalBindEmailActivity.class, DallanexBindPhoneActivity.class, DallanexChooseBirthdayActivity.class,
                DallanexPersonalPwdActivity.class, DallanexEditUserNameActivity.class};
        for (int i = 0; i < values.length; i++) {
            tap(center.findViewById(values[i]));
            Intent page = shadowOf(center).getNextStartedActivityForResult().intent;
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            Activity opened = open(page);
            assertNamed(shown(opened));
            assertAnswered(shown(opened));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(word(center, R.id.avatar_row));
        Dialog avatar = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        assertFalse(avatar.findViewById(R.id.dialogItem).isShown());
        tapText(latestDialog(), "取消");
        assertFalse(avatar.isShowing());
        // The bind dialog of an unbound 腾讯微博 shows only its 绑定 and 取消.
        tap(center.findViewById(R.id.open_tencent_row));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertNamed(latestDialog());
        tapText(latestDialog(), "取消");
        assertFalse(bind.isShowing());
        tap(center.findViewById(R.id.open_tencent_row));
        tapText(latestDialog(), "绑定");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        tap(word(center, R.id.comm_top_left_btn_bg));
        assertTrue(center.isFinishing());
    }

    /** On the smallest screen (320x470) the login page scrolls, so its last rows keep their size and answer a finger. */
    @Test
    public void loginPageFromSettingsScrollsToEveryRow() throws Exception
    {
        Activity settings = open(SettingActivity.class, new Intent());
        tapText(shown(settings), "登录/注册");
        Activity login = open(shadowOf(settings).getNextStartedActivity());
        assertNamed(shown(login));
        assertAnswered(shown(login));
        tapText(shown(login), "忘记密码");
        assertEquals(DallanexForgetPasswdActivity.class.getName(), started(login));
    }

    @Test
    public void unbindPageShowsTheAccountAndItsBackWord() throws Exception
    {
        Activity unbind = open(to(DallanexPersonalUnbindActivity.class).putExtra("account_type", 1).putExtra("account", "qqfan")
                .putExtra("account_id", "qq"));
        assertNamed(shown(unbind));
        assertAnswered(shown(unbind));
        tap(word(unbind, R.id.title_back));
        assertTrue(unbind.isFinishing());
    }

    @Test
    public void loginTypeOptionsShowTheirWordsAndOpenTheirSteps() throws Exception
    {
        Activity type = open(to(DallanexSelectLoginTypeActivity.class).putExtra("user_type", "1").putExtra("hasMobileNum", true)
                .putExtra("last_type", "1").putExtra("nickname", "ian41"));
        assertNamed(shown(type));
        assertAnswered(shown(type));
        tap(type.findViewById(R.id.first_option_hint));
        assertEquals(DallanexInputPhoneNumActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());

        Activity land = open(to(DallanexSelectLandActivity.class).putExtra("hasMobileNum", true).putExtra("last_type", "1")
                .putExtra("nickname", "ian41"));
        assertNamed(shown(land));
        assertAnswered(shown(land));
        tap(word(land, R.id.first_option_layout));
        assertEquals(DallanexFindPwdInputPhoneActivity.class.getName(), shadowOf(land).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAndFindPasswordStepsShowTheirButtons() throws Exception
    {
        Intent[] steps = {to(DallanexRegActivity.class), to(DallanexPhoneRegActivity.class), to(DallanexRegActivity2.class),
                to(DallanexSetNickNameActivity.class).putExtra("system_nickname", "ian41"), to(DallanexForgetPasswdActivity.class),
                to(DallanexFindPwdInputPhoneActivity.class).putExtra("nickname", "ian41"), to(DallanexFindPwdByEmailActivity.class),
                to(DallanexForgetPasswdInputNumActivity.class).putExtra("nickname", "ian41"), to(DallanexInputPhoneNumActivity.class),
                to(DallanexCheckCodeActivity.class).putExtra("mobile_num", "13600000410"), to(DallanexSetPwdActivity.class),
                to(DallanexTempLoginNameActivity.class).putExtra("mobile_number", "13600000410"),
                to(WXEntryActivity.class).putExtra("content", "hello")};
        for (Intent step : steps) {
            Activity page = open(step);
            assertNamed(shown(page));
            assertAnswered(shown(page));
        }
        Activity check = open(to(DallanexCheckCodeActivity.class).putExtra("mobile_num", "13600000410"));
        tap(word(check, R.id.title_back_layout));
        assertTrue(check.isFinishing());
    }

    @Test
    public void olderAccountPageRowsAndButtonsShowWhatTheyDo() throws Exception
    {
        // As the personal pages' log-out and bind-phone dialogs open it.
        Activity land = open(to(AccountLandActivity.class).putExtra("show_handle", false).putExtra("need_close", true));
        assertNamed(shown(land));
        assertAnswered(shown(land));
        tap(land.findViewById(R.id.birth_text));
        assertEquals(UserBindMobileActivity.class.getName(), shadowOf(land).getNextStartedActivity().getComponent().getClassName());
        // 小宝账号登录 shows the account form, whose fields and buttons it binds then.
        tapText(shown(land), "小宝账号登录");
        assertNamed(shown(land));
        assertAnswered(shown(land));
        tapText(shown(land), "菜单");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // 返回 first closes the open menu, then leaves.
        tap(word(land, R.id.head_bar));
        assertFalse(menu.isShowing());
        tap(word(land, R.id.head_bar));
        assertTrue(land.isFinishing());
    }
}
