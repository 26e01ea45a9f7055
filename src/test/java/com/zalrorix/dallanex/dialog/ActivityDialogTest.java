package com.zalrorix.dallanex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ActionCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {
    /** As ConfirmSendAction starts it after the first SMS: the rating prompt, counted; "rate" opens the market. */
    @Test
    public void promptCountsItselfAndRateOpensTheMarket() {
        PreferencesManager.init(RuntimeEnvironment.getApplication());
        ActionCollector.setContext(RuntimeEnvironment.getApplication());
        long before = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityDialog.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        ActivityDialog activity = Robolectric.buildActivity(ActivityDialog.class, start).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_message_no),
                ((TextView) dialog.findViewById(R.id.msg_dialog_content_tv_id)).getText().toString());
        assertEquals(before + 1, PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L));

        dialog.findViewById(R.id.msg_dialog_disagree_tv_id).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.zalrorix.dallanex", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void givenMessageIsShownAndLaterOnlyCloses() {
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityDialog.class.getName())
                .putExtra("msg_content", "短信已发送");
        ActivityDialog activity = Robolectric.buildActivity(ActivityDialog.class, start).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("短信已发送", ((TextView) dialog.findViewById(R.id.msg_dialog_content_tv_id)).getText().toString());
        dialog.findViewById(R.id.msg_dialog_agree_tv_id).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
