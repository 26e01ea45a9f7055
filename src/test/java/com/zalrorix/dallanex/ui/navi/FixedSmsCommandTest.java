package com.zalrorix.dallanex.ui.navi;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.ui.bankservice.DallanexBankservicePage;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** An SMS-bank command that needs no typed input is confirmed on the navigation page and sent to the command's number. */
@RunWith(RobolectricTestRunner.class)
public class FixedSmsCommandTest {

    @Test
    public void fixedCommandIsSentFromTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // a bank of our own with one command of two fixed parts, stored as the SMS-bank update stores them
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bussiness.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("insert into bankinfo (bank_id, name, logo, logoname, service, area, spell, priority) values (?, ?, '', ?, ?, '0', ?, 9)",
                new Object[] {"77", "港湾银行", "77", "0,0,0,0,0,0,0,0,0,0,0", "gang wan yin hang"});
        db.execSQL("insert into navismstype (id, bank_id, bank_name, name) values (?, ?, ?, ?)", new Object[] {"771", "77", "港湾银行", "积分服务"});
        db.execSQL("insert into navismsitem (id, type_id, name, descr, value, explain, value_cm, value_cu, value_ct, operators,"
                + " show_index, card_type, short_name, is_bind) values (?, ?, ?, '', ?, '', '', '', '', '1', '1', '', '港湾', '1')",
                new Object[] {"77101", "771", "积分查询", "95077"});
        db.execSQL("insert into navismscommand (item_id, type, msg, input_type, keyboard_type) values (?, '0', ?, '0', '0')", new Object[] {"77101", "JF"});
        db.execSQL("insert into navismscommand (item_id, type, msg, input_type, keyboard_type) values (?, '0', ?, '0', '0')", new Object[] {"77101", "#01"});
        db.close();
        BankMgr.init(app);

        DallanexBankservicePage service = open(DallanexBankservicePage.class, new Intent().putExtra("bankid", "77").putExtra("bankname", "港湾银行"));
        tapText(shown(service), "短信银行");
        Activity navi = open(shadowOf(service).getNextStartedActivity());
        tapText(shown(navi), "积分服务");
        tapText(shown(navi), "积分查询");
        tapText(latestDialog(), "短信功能");
        // no form opens: the navigation page asks to confirm the fixed text itself
        assertNull(shadowOf(navi).getNextStartedActivity());
        assertNamed(latestDialog());
        tapText(latestDialog(), "发送");
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("95077", sent.getDestinationAddress());
        assertEquals("JF#01", sent.getText());
    }
}
