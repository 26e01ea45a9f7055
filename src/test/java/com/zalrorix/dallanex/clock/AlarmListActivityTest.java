package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.database.DbCopier;
import android.os.Environment;
import org.robolectric.shadows.ShadowStatFs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    public static long insertAlarm(Context app, int bankId, int day, int hour, int minutes) {
        ContentValues v = new ContentValues();
        v.put("year", 2026);
        v.put("month", 12);
        v.put("date", day);
        v.put("type", 0);
        v.put("memo", "");
        v.put("tempdaysofmonth", "0");
        v.put("hour", hour);
        v.put("minutes", minutes);
        v.put("enabled", 1);
        v.put("daysofmonth", String.valueOf(day));
        v.put("alarmtime", System.currentTimeMillis() + 3 * 86400000L);
        v.put("advancetime", 0);
        v.put("message", "还款提醒");
        v.put("bankid", bankId);
        v.put("bankname", "招商银行");
        v.put("vibrate", -1L);
        v.put("alert", "content://settings/system/ringtone");
        Uri uri = app.getContentResolver().insert(AlarmContract.CONTENT_URI, v);
        return ContentUris.parseId(uri);
    }

    /** The list shows only the bank's alarms, and a tap opens that alarm in the set screen. */
    @Test
    public void listShowsTheBanksAlarmAndOpensItForEditing() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        // the bundled bank list, whose logos the rows show
        ContextHolder.appContext = app;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        int bank = -1;
        for (BankRecord b : BankMgr.getInstance().listAllBanks()) {
            if (b.getBankId().matches("\\d+")) {
                bank = Integer.parseInt(b.getBankId());
                break;
            }
        }
        assertTrue(bank > 0);
        long id = insertAlarm(app, bank, 15, 9, 5);
        insertAlarm(app, bank + 1, 20, 10, 0);

        Intent intent = new Intent(app, AlarmListActivity.class).putExtra("bankid", bank)
                .putExtra("bankname", "招商银行").putExtra("year", 2026).putExtra("month", 12)
                .putExtra("date", 15).putExtra("type", "0");
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.setting_listview);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每月15日09:05", ((TextView) row.findViewById(R.id.clock_content)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(loadsetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(id), next.getStringExtra("alarm_id"));
        assertEquals("setstyle", next.getStringExtra("style"));
    }
}
