package com.zalrorix.dallanex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MyAlertActivityTest {

    private static String bank;

    private static void alert(String itemId, String title, int year) {
        PaymentRecord r = new PaymentRecord();
        r.setTitle(itemId);
        r.setState(year);
        r.setCount(5);
        r.setFlag(9);
        r.setLevel(8);
        r.setKind(7);
        r.setCode(bank);
        r.setNumber(title);
        r.setAccount(String.valueOf(System.currentTimeMillis() + 3L * 86400000L));
        new AlarmDbHelper(RuntimeEnvironment.getApplication()).insertAlert(r);
    }

    /** Alerts listed by date; a row opens its alarm page; a long press deletes it; "flush_list" reloads from the store. */
    @Test
    public void listsOpensDeletesAndRefreshesAlerts() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", RuntimeEnvironment.getApplication()).copyDb(RuntimeEnvironment.getApplication());
        BankMgr.init(RuntimeEnvironment.getApplication());
        bank = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        alert("8802", "咖啡八折", 2031);
        alert("8801", "电影半价", 2030);
        MyAlertActivity activity = Robolectric.buildActivity(MyAlertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlertActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.alert_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("电影半价", ((TextView) first.findViewById(R.id.card_number)).getText().toString());
        assertEquals("2030-05-09 8:07", ((TextView) first.findViewById(R.id.alert_time)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.remaining)).getText().toString().endsWith("天"));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetAlarmActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8801", open.getStringExtra("itemid"));

        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.alertList.size());
        assertEquals("8802", activity.alertList.get(0).getTitle());

        alert("8803", "书店满减", 2032);
        activity.sendBroadcast(new Intent("flush_list").putExtra("state", "save"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.alertList.size());
        assertEquals(2, activity.alertAdapter.getCount());
    }
}
