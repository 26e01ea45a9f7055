package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaybackAlarmReceiverTest {

    /** The alarm being edited was ended from its alert ("paybackalarm"): delete then just closes the editor, asking nothing. */
    @Test
    public void endedAlarmClosesTheEditorWithoutAsking() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        long id = AlarmListActivityTest.insertAlarm(app, 3, 15, 9, 5);
        Intent edit = new Intent(app, loadsetActivity.class).putExtra("alarm_id", String.valueOf(id))
                .putExtra("style", "setstyle").putExtra("change_sms", false);
        loadsetActivity activity = Robolectric.buildActivity(loadsetActivity.class, edit).setup().get();

        app.sendBroadcast(new Intent("paybackalarm").putExtra("alarmid", String.valueOf(id)));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ok).performClick();

        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
