package com.zalrorix.dallanex.clock;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.tap;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clockwidget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Saving a loan alarm warns when it may not ring, with the one box its 确定 reads, 不再提醒: ticked, 确定 keeps the choice later saves read. */
@RunWith(RobolectricTestRunner.class)
public class RingWarningDialogTest {

    @Test
    public void tickedBoxStopsTheWarning() {
        AppState.AppContext = RuntimeEnvironment.getApplication();
        // as the repay clock opens it for a picked bank
        loadsetActivity activity = open(loadsetActivity.class, new Intent()
                .putExtra("bankid", "3").putExtra("bankname", "招商银行").putExtra("style", "loadstyle"));
        activity.findViewById(R.id.repayitem).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.loaddaypiker)).setCurrentItem(19);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(activity.findViewById(R.id.swipetip));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertFalse(warning.findViewById(R.id.noalertcheckbox_sendsms).isShown());
        tapText(latestDialog(), "不再提醒");
        tapText(latestDialog(), "确定");
        assertTrue(activity.prefs.getBoolean("close_dia", false));
    }
}
