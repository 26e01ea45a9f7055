package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The compose screen sends the typed text to the bank number and keeps it in the message box. */
@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {

    @Test
    public void confirmedSmsIsSentAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        // A phone with one SIM subscription for SMS.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        Intent intent = new Intent(app, SMSActivity.class)
                .putExtra("number", "95588").putExtra("bankId", "3").putExtra("bankName", "ICBC");
        SMSActivity activity = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
        assertEquals("ICBC", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.f_sms_message_blank_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ed_content)).setText(" YE ");
        activity.findViewById(R.id.btn_send).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("95588", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("YE", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        ChargeDetail[] stored = new SmsDatabaseHelper2(app).getAllMessages();
        assertEquals(1, stored.length);
        assertEquals("95588", stored[0].getReceiver());
        assertEquals("YE", stored[0].getText());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
