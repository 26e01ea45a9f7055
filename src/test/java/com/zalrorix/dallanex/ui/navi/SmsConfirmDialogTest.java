package com.zalrorix.dallanex.ui.navi;

import static com.zalrorix.dallanex.TapTargets.latestDialog;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The SMS form's confirm shows the one box it reads, 以后不再提示: ticked, later sends go without asking. */
@RunWith(RobolectricTestRunner.class)
public class SmsConfirmDialogTest {

    /** Opens the form as the SMS-bank menu does for the bundled 余额查询 (YE and the card's last four digits) and taps 发送. */
    private static void send(Application app, String lastFour) {
        SendSMSActivity form = open(SendSMSActivity.class, new Intent().putExtra("type", "navisms")
                .putExtra("body", new NaviSmsItemHelper(app).findItemById("5101")).putExtra("bankId", "5").putExtra("bankName", "招商银行"));
        EditText field = (EditText) ((ViewGroup) form.findViewById(R.id.ac_bankcard_secure_linearlayout)).getChildAt(0)
                .findViewById(R.id.secure_password_et);
        shadowOf(form).setCurrentFocus(field);
        field.setText(lastFour);
        tapText(shown(form), "发送");
    }

    @Test
    public void tickedBoxSkipsLaterConfirms() {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        send(app, "1234");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(confirm.findViewById(R.id.checkBox1).isShown());
        tapText(latestDialog(), "以后不再提示");
        tapText(latestDialog(), "确定");
        assertEquals("YE1234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        send(app, "5678");
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals("YE5678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
