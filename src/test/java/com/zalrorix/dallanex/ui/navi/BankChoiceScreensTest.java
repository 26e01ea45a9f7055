package com.zalrorix.dallanex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.database.DbCopier;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The bank choice screens: a channel's bank list opens a bank's menu, the focus-bank screens keep the banks picked. */
@RunWith(RobolectricTestRunner.class)
public class BankChoiceScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bundledBanks() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
    }

    private static View rowNamed(LinearLayout list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.bankname);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void channelListOpensTheBanksMenu() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("type", "tel")).setup().get();
        assertEquals(activity.getString(R.string.tel), ((TextView) activity.findViewById(R.id.top_text)).getText().toString());
        View row = rowNamed((LinearLayout) activity.findViewById(R.id.favouritelist), "招商银行");
        assertNull(row.findViewById(R.id.top_backbtn));
        row.performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("5", navi.getStringExtra("bankid"));
        assertEquals("tel", navi.getStringExtra("type"));
        assertEquals("招商银行", navi.getStringExtra("bankname"));
    }

    @Test
    public void comBankSetSavesTheCheckedBanks() {
        ComBankSetActivity activity = Robolectric.buildActivity(ComBankSetActivity.class,
                new Intent(app, ComBankSetActivity.class)).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.banksetlist);
        rowNamed(list, "招商银行").performClick();
        rowNamed(list, "交通银行").performClick();
        activity.findViewById(R.id.banksetrow_mgr).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("key_count", 0));
        assertEquals(2, new FavoriteBankHelper(app).count());
        assertTrue(new FavoriteBankHelper(app).getBankIds().contains("5"));
    }

    @Test
    public void focusBankScreenSavesTheTappedBank() {
        Intent start = new Intent(app, FavoriteBankActivity.class).putExtra("viewlogo", true).putExtra("isonlyset", true)
                .putExtra("isseting", false).putExtra("type", "setbank");
        FavoriteBankActivity activity = Robolectric.buildActivity(FavoriteBankActivity.class, start).setup().get();
        assertEquals("选择关注银行", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.favorite_bank_list_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.favorite_bank_list_item_txt_name);
            if ("招商银行".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        activity.findViewById(R.id.favorite_bank_title_action).performClick();
        assertEquals(List.of("5"), new FavoriteBankHelper(app).getBankIds());
    }
}
