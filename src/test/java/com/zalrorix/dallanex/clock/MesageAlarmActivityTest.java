package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MesageAlarmActivityTest {

    private static MesageAlarmActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MesageAlarmActivity.class)
                .putExtra("year", 2026).putExtra("month", 12).putExtra("date", 20).putExtra("bankid", 3)
                .putExtra("bankname", "招商银行").putExtra("body", "您的账单应还款1200元").putExtra("type", "0");
        return Robolectric.buildActivity(MesageAlarmActivity.class, intent).setup().get();
    }

    /** A repay SMS: "确定" opens the bank's alarm list with the message's date and text. */
    @Test
    public void okOpensTheBanksAlarmList() {
        MesageAlarmActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("检测到招商银行还款的还款短信，是否设置还款闹钟？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("bankid", -1));
        assertEquals(20, next.getIntExtra("date", -1));
        assertEquals("您的账单应还款1200元", next.getStringExtra("body"));
        assertTrue(activity.isFinishing());
    }

    /** "新建" opens the alarm set screen in SMS mode with the message as its note. */
    @Test
    public void newOpensTheSetScreenWithTheMessage() {
        MesageAlarmActivity activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(loadsetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("smsstyle", next.getStringExtra("style"));
        assertEquals("您的账单应还款1200元", next.getStringExtra("note"));
    }
}
