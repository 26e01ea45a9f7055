package com.zalrorix.dallanex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.entity.RemarkEntity;
import com.zalrorix.dallanex.ui.collection.BankServiceActivity;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.ui.protocol.protocolActivity;
import com.zalrorix.dallanex.ui.setting.SettingActivity;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.zalrorix.framework.net.ResultCallback;

/** The bank lists as a 320x470 phone lays them out with real text widths: 招商银行 and 上海银行 are picked by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** The repay alarm's bank row: the bank picked comes back to the alarm page. */
    @Test
    public void repayAlarmBank() throws Exception {
        Intent set = new Intent().putExtra("bankid", "5").putExtra("bankname", "招商银行").putExtra("style", "loadstyle");
        loadsetActivity alarm = TapTargets.open(loadsetActivity.class, set);
        View bankRow = new View(alarm);
        bankRow.setTag("selectbank");
        shadowOf((View) alarm.findViewById(R.id.repayitem)).getOnClickListener().onClick(bankRow);
        Intent picker = shadowOf(alarm).getNextStartedActivityForResult().intent;
        for (String[] bank : new String[][] {{"招商银行", "5"}, {"上海银行", "8"}}) {
            Activity banks = TapTargets.open(new Intent(picker));
            pick(banks, bank[0]);
            assertEquals(1000, shadowOf(banks).getResultCode());
            assertEquals(bank[1], shadowOf(banks).getResultIntent().getStringExtra("bankid"));
            assertEquals(bank[0], shadowOf(banks).getResultIntent().getStringExtra("bankname"));
            assertTrue(banks.isFinishing());
        }
    }
}
