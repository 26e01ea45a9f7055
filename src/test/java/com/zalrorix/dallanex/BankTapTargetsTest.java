package com.zalrorix.dallanex;

import static com.zalrorix.dallanex.TapTargets.assertAnswered;
import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.started;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.ui.search.model.BankItem;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankservicePage;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankserviceSelectBank;

import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.ui.navi.DebugActivity;
import com.zalrorix.dallanex.ui.navi.SendSMSActivity;
import com.zalrorix.dallanex.ui.search.SelectNetActivity;
import com.zalrorix.dallanex.ui.search.ViewBankActivity;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.ui.surroundpromote.SurroundProSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bank-service, navigation, outlet-map and offer-list screens as a user sees them: every tap target shows a word or picture, and tapping what names a row does what the row does. */
@RunWith(RobolectricTestRunner.class)
public class BankTapTargetsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NaviActivity navi(String type) {
        ViewMessageActivityTest.bundledBanks(app());
        return open(NaviActivity.class, new Intent().putExtra("bankid", "5").putExtra("bankname", "招商银行").putExtra("type", type));
    }

    @Test
    public void bankServiceCellsOpenTheirBankLists() {
        ViewMessageActivityTest.bundledBanks(app());
        BankServiceActivity activity = open(BankServiceActivity.class, new Intent());
        assertNamed(shown(activity));
        tapText(shown(activity), "电话银行");
        assertEquals(BankListSearchActivity.class.getName(), started(activity));
    }

    @Test
    public void serviceHeaderOpensTheShortcutList() throws Exception {
        com.zalrorix.dallanex.ui.collection.BankServiceActivity activity =
                open(com.zalrorix.dallanex.ui.collection.BankServiceActivity.class, new Intent());
        assertNamed(activity.findViewById(R.id.header));
        tapText(shown(activity), "快捷方式");
        Activity shortcuts = open(shadowOf(activity).getNextStartedActivity());
        assertEquals(ShortcutsActivity.class, shortcuts.getClass());
        assertNamed(shown(shortcuts));
        assertAnswered(shown(shortcuts));
    }

    @Test
    public void phoneMenuRowsOptionsAndCallDialog() {
        NaviActivity activity = navi("tel");
        assertNamed(shown(activity));
        tapText(shown(activity), "信用卡服务");
        tapText(shown(activity), "人工服务");
        assertNamed(latestDialog());
        tapText(latestDialog(), "拨打");
        assertNamed(latestDialog());
        tapText(latestDialog(), "拨打");
        assertEquals(ActivityDialog.class.getName(), started(activity));
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smsMenuRowsAndTheirMenu() {
        NaviActivity activity = navi("sms");
        assertNamed(shown(activity));
        tapText(shown(activity), "账户查询");
        assertNamed(shown(activity));
        tapText(shown(activity), "余额查询");
        assertNamed(latestDialog());
        tapText(latestDialog(), "短信功能");
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendSMSActivity.class.getName(), form.getComponent().getClassName());

        SendSMSActivity send = Robolectric.buildActivity(SendSMSActivity.class, form).setup().get();
        assertNamed(shown(send));
        // 发送 asks to confirm in a dialog that shows only its tick box and its own answers.
        EditText field = (EditText) ((ViewGroup) send.findViewById(R.id.ac_bankcard_secure_linearlayout)).getChildAt(0)
                .findViewById(R.id.secure_password_et);
        shadowOf(send).setCurrentFocus(field);
        field.setText("1234");
        tapText(shown(send), "发送");
        assertNamed(latestDialog());
        assertAnswered(latestDialog());
    }

    @Test
    public void websiteRowsShowTheirMenuAndErrorReport() {
        NaviActivity activity = navi("website");
        assertNamed(shown(activity));
        tapText(shown(activity), "信用卡中心");
        assertNamed(latestDialog());
        tapText(latestDialog(), "银行信息");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), report.getComponent().getClassName());
        DebugActivity page = open(DebugActivity.class, report);
        assertNamed(shown(page));
        TextView number = page.findViewById(R.id.debug_number), text = page.findViewById(R.id.debug_context);
        number.setText("13800000000");
        tap(page.findViewById(R.id.number_cancel));
        assertEquals("", number.getText().toString());
        tap(page.findViewById(R.id.text_erase));
        assertEquals("", text.getText().toString());
        tapText(shown(page), "返回");
        assertTrue(page.isFinishing());
    }

    @Test
    public void outletMapBackLeaves() {
        ViewMessageActivityTest.bundledBanks(app());
        StartApp.locateAt(app(), 39.9, 116.4);
        SearchActivity activity = open(SearchActivity.class, new Intent().putExtra("bankname", "招商银行").putExtra("bankid", "5"));
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outletKindRowsReturnTheirKind() {
        SelectNetActivity activity = open(SelectNetActivity.class, new Intent().putExtra("type", "net"));
        assertNamed(shown(activity));
        tapText(shown(activity), "ATM机");
        assertEquals("atm", shadowOf(activity).getResultIntent().getStringExtra("style"));
    }

    @Test
    public void outletPhoneRowDials() {
        BankItem outlet = new BankItem();
        outlet.setName("招商银行朝阳支行");
        outlet.setCode("北京市朝阳路1号");
        outlet.setUrl("010-12345678");
        outlet.setPhone("2000");
        outlet.setCardCount(39910000);
        outlet.setSortOrder(116400000);
        ViewBankActivity activity = open(ViewBankActivity.class, new Intent().putExtra("bankinfo", outlet));
        assertNamed(shown(activity));
        tapText(shown(activity), "010-12345678");
        assertEquals("tel:010-12345678", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bankServiceBankListBackLeaves() {
        ViewMessageActivityTest.bundledBanks(app());
        DallanexBankserviceSelectBank activity = open(DallanexBankserviceSelectBank.class, new Intent());
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());

        DallanexBankservicePage page = open(DallanexBankservicePage.class, new Intent().putExtra("bankid", "5").putExtra("bankname", "招商银行"));
        assertNamed(shown(page));
        tapText(shown(page), "返回");
        assertTrue(page.isFinishing());
    }

    @Test
    public void offerListFiltersAndSortPopup() {
        ViewMessageActivityTest.bundledBanks(app());
        StartApp.locateAt(app(), 39.9, 116.4);
        SurroundPromoteActivity activity = open(SurroundPromoteActivity.class, new Intent());
        assertNamed(shown(activity));
        tapText(shown(activity), "搜索");
        assertEquals(SurroundProSearchActivity.class.getName(), started(activity));

        // each title button opens its own popup, and a tap on another button swaps it for that one's
        tap(activity.findViewById(R.id.sp_bank));
        assertTrue(activity.bankListPopup.isShowing());
        assertNamed(activity.bankListPopup.getContentView());
        assertAnswered(activity.bankListPopup.getContentView());
        tap(activity.findViewById(R.id.sp_style));
        assertFalse(activity.bankListPopup.isShowing());
        assertTrue(activity.allPopup.isShowing());
        assertNamed(activity.allPopup.getContentView());
        assertAnswered(activity.allPopup.getContentView());
        tapText(shown(activity), "距离排序");
        assertFalse(activity.allPopup.isShowing());
        assertTrue(activity.sortPopup.isShowing());
        assertNamed(activity.sortPopup.getContentView());
        assertAnswered(activity.sortPopup.getContentView());
    }

    @Test
    public void codeSetDialogConfirmCloses() {
        DallanexSettingActivity activity = open(DallanexSettingActivity.class, new Intent());
        app().sendBroadcast(new Intent("input_code_success"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNamed(latestDialog());
        tapText(latestDialog(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
