package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmDialogActivityTest {

    /** The extras the alarm receiver hands an alert page. */
    static Intent alert(Class<?> page, String id, int advance) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("playmode", "repeat")
                .putExtra("alarm_id", id).putExtra("bankid", "3").putExtra("bankname", "招商银行")
                .putExtra("alert", "content://settings/system/ringtone").putExtra("dbhour", 9)
                .putExtra("dbmin", 5).putExtra("advancetime", advance).putExtra("date", 15)
                .putExtra("message", "招商银行还款闹铃").putExtra("note", "招商银行还款闹铃").putExtra("tempday", "15");
    }

    /** One alarm due in two days: the popup names the bank, and "点击查看" opens that alarm's detail. */
    @Test
    public void popupOpensTheAlarmDetail() {
        AlarmDialogActivity activity = Robolectric.buildActivity(AlarmDialogActivity.class,
                alert(AlarmDialogActivity.class, "7", 2)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("招商银行两天后还款，请您及时还款",
                ((TextView) dialog.findViewById(R.id.remind_message_content)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetaiAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((AlarmInfo) next.getSerializableExtra("paybackclock")).getAlarmId());
        assertTrue(activity.isFinishing());
    }

    /** A second alarm firing while the popup shows turns it into a count, and "点击查看" opens the list. */
    @Test
    public void secondAlarmShowsTheCountAndOpensTheList() {
        AlarmDialogActivity activity = Robolectric.buildActivity(AlarmDialogActivity.class,
                alert(AlarmDialogActivity.class, "7", 0)).setup().get();
        activity.onNewIntent(alert(AlarmDialogActivity.class, "8", 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您有2条还款闹钟已到期，请您及时还款",
                ((TextView) dialog.findViewById(R.id.remind_message_content)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MutilClockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("alarm_body")).size());
    }

    /** The same alarm firing again while its popup shows keeps the bank's message, and "点击查看" still opens its detail. */
    @Test
    public void sameAlarmAgainKeepsItsPopup() {
        AlarmDialogActivity activity = Robolectric.buildActivity(AlarmDialogActivity.class,
                alert(AlarmDialogActivity.class, "7", 2)).setup().get();
        activity.onNewIntent(alert(AlarmDialogActivity.class, "7", 2));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("招商银行两天后还款，请您及时还款",
                ((TextView) dialog.findViewById(R.id.remind_message_content)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowLooper.idleMainLooper();
        assertEquals(AlarmDetaiAcitivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
