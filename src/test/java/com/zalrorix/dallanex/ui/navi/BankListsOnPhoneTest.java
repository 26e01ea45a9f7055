package com.zalrorix.dallanex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.clock.AlarmContract;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.entity.RemarkEntity;
import com.zalrorix.dallanex.ui.collection.BankServiceActivity;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.ui.protocol.protocolActivity;
import com.zalrorix.dallanex.ui.setting.SettingActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zalrorix.framework.net.ResultCallback;

/** The bank lists as a 320x470 phone lays them out with real text widths: 招商银行 and 上海银行 are picked by touch. */
@RunWith(RobolectricTestRunner.class)
public class BankListsOnPhoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bundledBanks() {
        ViewMessageActivityTest.bundledBanks(app);
        PreferencesManager.init(app);
    }

    private static Activity opened(Activity from) throws Exception {
        return TapTargets.open(shadowOf(from).getNextStartedActivity());
    }

    private static void pick(Activity list, String... banks) {
        for (String bank : banks) {
            TapTargets.tapText(TapTargets.shown(list), bank);
        }
    }

    /** The activation answer opens the focus-bank list; the banks ticked are kept. */
    @Test
    public void activationAnswerFocusBanks() throws Exception {
        protocolActivity agreement = Robolectric.buildActivity(protocolActivity.class).setup().get();
        RemarkEntity answer = new RemarkEntity();
        answer.setName("0");
        answer.setRemark("13800000000");
        Field callback = protocolActivity.class.getDeclaredField("webViewCallback");
        callback.setAccessible(true);
        ((ResultCallback) callback.get(agreement)).onResult(answer);
        Activity banks = opened(agreement);
        pick(banks, "招商银行", "上海银行");
        TapTargets.tap(banks.findViewById(R.id.favorite_bank_title_action));
        assertEquals(Set.of("5", "8"), new TreeSet<String>(new FavoriteBankHelper(app).getBankIds()));
        assertTrue(banks.isFinishing());
    }

    /** Settings' focus-bank row: the ticked banks are stored and their count handed back. */
    @Test
    public void settingsFocusBanks() throws Exception {
        SettingActivity settings = TapTargets.open(SettingActivity.class, new Intent());
        TapTargets.tap(settings.findViewById(R.id.param_oftenBank));
        Activity banks = opened(settings);
        pick(banks, "招商银行", "上海银行");
        TapTargets.tap(banks.findViewById(R.id.banksetrow_mgr));
        assertEquals(2, shadowOf(banks).getResultCode());
        assertEquals(2, shadowOf(banks).getResultIntent().getIntExtra("key_count", 0));
        assertEquals(Set.of("5", "8"), new TreeSet<String>(new FavoriteBankHelper(app).getBankIds()));
    }

    /** The bank-service page's 电话银行 cell: each bank opens its phone menu (the bundled banks give 上海银行 none, so the last row, 交通银行, stands for it). */
    @Test
    public void phoneBankList() throws Exception {
        BankServiceActivity service = TapTargets.open(BankServiceActivity.class, new Intent());
        TapTargets.tapText(TapTargets.shown(service), "电话银行");
        Activity banks = opened(service);
        for (String[] bank : new String[][] {{"招商银行", "5"}, {"交通银行", "6"}}) {
            pick(banks, bank[0]);
            Intent navi = shadowOf(banks).getNextStartedActivity();
            assertEquals(bank[1], navi.getStringExtra("bankid"));
            assertEquals(bank[0], navi.getStringExtra("bankname"));
            assertEquals("tel", navi.getStringExtra("type"));
            shadowOf(banks).receiveResult(navi, Activity.RESULT_CANCELED, null); // back from the menu
        }
    }

    /** The repay alarm page as the repay clock's add button opens it for a bank: its bank row opens the picker, the bank picked shows on the page and is saved with the alarm; reopened from the list, the row shows the saved bank and a new pick is saved. */
    @Test
    public void repayAlarmBank() throws Exception {
        AppState.AppContext = app;
        StartApp.freshMoneyStores(app); // a user with no cards yet: the add button lists the banks
        RepayClockActivity clock = TapTargets.open(RepayClockActivity.class, new Intent());
        TapTargets.tap(clock.findViewById(R.id.clock_add));
        pick(opened(clock), "    中国银行"); // the list indents its rows' names
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list answers a tap once the press shows
        Activity alarm = opened(clock);
        for (String bank : new String[] {"招商银行", "上海银行"}) {
            TapTargets.tap(alarm.findViewById(R.id.selectbankitem));
            Intent picker = shadowOf(alarm).getNextStartedActivityForResult().intent;
            Activity banks = TapTargets.open(picker);
            pick(banks, bank);
            shadowOf(alarm).receiveResult(picker, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
            assertEquals(bank, ((TextView) alarm.findViewById(R.id.selectbankitem)).getText().toString());
        }
        TapTargets.tap(alarm.findViewById(R.id.repayitem));
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        TapTargets.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TapTargets.tap(alarm.findViewById(R.id.swipetip));
        TapTargets.tapText(TapTargets.latestDialog(), "确定");
        Cursor c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, "bankname = ?", new String[] {"上海银行"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(8, c.getInt(c.getColumnIndex("bankid")));
        c.close();
        RepayClockActivity list = TapTargets.open(RepayClockActivity.class, new Intent()); // reopened from the alarm list
        TapTargets.tapText(TapTargets.shown(list), "上海银行");
        Activity edit = opened(list);
        assertEquals("上海银行", ((TextView) edit.findViewById(R.id.selectbankitem)).getText().toString());
        TapTargets.tap(edit.findViewById(R.id.selectbankitem));
        Intent again = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity banks = TapTargets.open(again);
        pick(banks, "招商银行");
        shadowOf(edit).receiveResult(again, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        TapTargets.tap(edit.findViewById(R.id.swipetip));
        TapTargets.tapText(TapTargets.latestDialog(), "确定");
        c = app.getContentResolver().query(AlarmContract.CONTENT_URI, AlarmContract.COLUMNS, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("招商银行", c.getString(c.getColumnIndex("bankname")));
        c.close();
    }
}
