package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.database2.BankServiceItemHelper;
import com.zalrorix.dallanex.dialog.ActivityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The phone-bank menu of a bank, read from the bundled navitel table. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    private static LinearLayout page(NaviActivity activity) {
        ViewFlipper flipper = (ViewFlipper) ((ViewGroup) activity.findViewById(R.id.navi_page_container)).getChildAt(0);
        return (LinearLayout) flipper.getCurrentView().findViewById(R.id.ump_navi_list_sublist);
    }

    private static List<String> names(LinearLayout page) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < page.getChildCount(); i++) {
            names.add(((TextView) page.getChildAt(i).findViewById(R.id.ump_navi_list_item_text)).getText().toString());
        }
        return names;
    }

    @Before
    public void bundledDb() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", RuntimeEnvironment.getApplication()).copyDb(RuntimeEnvironment.getApplication());
        BankMgr.init(RuntimeEnvironment.getApplication());
    }

    private static void assertCalls(Activity activity, String number) {
        ShadowDialog.getLatestDialog().findViewById(R.id.ump_navi_ok).performClick();
        assertEquals(ActivityDialog.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void menuOpensSubmenuLeafOffersCallAndBackReturns() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)
                .putExtra("bankid", "5").putExtra("bankname", "招商银行").putExtra("type", "tel");
        NaviActivity activity = Robolectric.buildActivity(NaviActivity.class, start).setup().get();
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.navititle).findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("信用卡服务", "挂失"), names(page(activity)));

        page(activity).getChildAt(0).performClick();
        assertEquals(List.of("人工服务", "账单查询"), names(page(activity)));

        page(activity).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ump_navi_option_call1).performClick();
        assertCalls(activity, "95555,3,0");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("信用卡服务", "挂失"), names(page(activity)));
    }

    @Test
    public void serviceShortcutListsItsBanksAndCallsTheItem() {
        ComBankServiceBody service = new ComBankServiceBody();
        service.setResponseCode("s1");
        ThreeStringBody item = new ThreeStringBody();
        item.setFirst("503");
        item.setSecond("s1");
        item.setThird("5");
        new BankServiceItemHelper(RuntimeEnvironment.getApplication()).saveItems(
                new ArrayList<ComBankServiceBody>(List.of(service)), new ArrayList<ThreeStringBody>(List.of(item)));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BankNaviActivity.class)
                .putExtra("type", "tel").putExtra("key_title", "账单查询").putExtra("key_service_id", "s1");
        BankNaviActivity activity = Robolectric.buildActivity(BankNaviActivity.class, start).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.navi_bank_main_list);
        assertEquals(1, list.getChildCount());
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.navi_bank_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertCalls(activity, "95555,3,1");
    }

    private static ViewGroup panel(String type) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)
                .putExtra("bankid", "5").putExtra("bankname", "招商银行").putExtra("type", type);
        NaviActivity activity = Robolectric.buildActivity(NaviActivity.class, start).setup().get();
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navi_page_container)).getChildAt(0);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The bundled bank's SMS-bank list names its command type, which opens onto its command; its web list names its sites. */
    @Test
    public void smsAndWebsiteListsShowTheBanksEntries() {
        LinearLayout types = (LinearLayout) panel("sms").findViewById(R.id.content);
        assertEquals(1, types.getChildCount());
        assertEquals("账户查询", text(types.getChildAt(0), R.id.name));
        types.getChildAt(0).findViewById(R.id.navi_bank).performClick();
        LinearLayout items = (LinearLayout) types.getChildAt(0).findViewById(R.id.navi_content);
        assertEquals(1, items.getChildCount());
        assertEquals("余额查询", text(items.getChildAt(0), R.id.name));

        LinearLayout sites = (LinearLayout) panel("website").findViewById(R.id.extralist);
        assertEquals(2, sites.getChildCount());
        assertEquals("招商银行官网 http://www.cmbchina.com", text(sites.getChildAt(0), R.id.extrabankname_t) + " "
                + text(sites.getChildAt(0), R.id.extrabankphone_t));
        assertEquals("信用卡中心", text(sites.getChildAt(1), R.id.extrabankname_t));
    }
}
