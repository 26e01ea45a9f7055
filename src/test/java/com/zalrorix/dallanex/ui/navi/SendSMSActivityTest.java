package com.zalrorix.dallanex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** An SMS-bank command: the filled-in field joins the fixed text and goes to the bank's number once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class SendSMSActivityTest {

    @Test
    public void filledCommandIsSentToTheBankNumber() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        Intent start = new Intent(app, SendSMSActivity.class).putExtra("type", "navisms")
                .putExtra("body", new NaviSmsItemHelper(app).findItemById("5101"))
                .putExtra("bankId", "5").putExtra("bankName", "招商银行");
        SendSMSActivity activity = Robolectric.buildActivity(SendSMSActivity.class, start).setup().get();
        assertEquals("余额查询", ((TextView) activity.findViewById(R.id.my_orderno)).getText().toString());
        LinearLayout inputs = (LinearLayout) activity.findViewById(R.id.ac_bankcard_secure_linearlayout);
        EditText field = (EditText) inputs.getChildAt(0).findViewById(R.id.secure_password_et);
        shadowOf(activity).setCurrentFocus(field);
        field.setText("1234");
        activity.findViewById(R.id.send_pay_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("95555", sent.getDestinationAddress());
        assertEquals("YE1234", sent.getText());
        assertTrue(activity.isFinishing());
    }
}
