package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zalrorix.framework.util.AndroidUtil;

/** The phone's "sent" reports for the app's own SMS reach their receivers. */
@RunWith(RobolectricTestRunner.class)
public class SmsSentReceiversTest {

    private static void report(Application app, Intent sent, int result) {
        app.sendOrderedBroadcast(sent, null, null, null, result, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sent activation SMS is reported back to the caller that sent it. */
    @Test
    public void activationSmsResultReachesCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmsArrivalTest.readyBusinessDb(app);
        ReflectionHelpers.setStaticField(DallanexReceiver.class, "appContext", app);
        final List<String> results = new ArrayList<String>();
        AndroidUtil.sendSmsWithCallback(app, "first", "10690000", "activate", (data, ok) -> results.add(data + ok));
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        report(app, sent, Activity.RESULT_OK);
        assertEquals("[chetrue]", results.toString());
        report(app, sent, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("[chetrue, chefalse]", results.toString());
    }

    /** A bank service SMS marked as sending in the box is marked sent (0) or failed (128) by its report. */
    @Test
    public void bankServiceSmsStatusFollowsReport() {
        Application app = RuntimeEnvironment.getApplication();
        ChargeDetail sms = new ChargeDetail();
        sms.setReceiver("95588");
        sms.setAddress("1700000000000");
        sms.setText("CXYE");
        sms.setSubject("3");
        sms.setCount(2);
        sms.setPriority(-1);
        SmsUtil.saveSms(app, sms);
        final List<Boolean> seen = new ArrayList<Boolean>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                seen.add(i.getBooleanExtra("is_success", false));
            }
        }, new android.content.IntentFilter("send_success"));

        Intent sent = new Intent("SMS_SD").setPackage(app.getPackageName()).putExtra("time", "1700000000000").putExtra("bankid", "3");
        report(app, sent, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(128, new SmsDatabaseHelper2(app).getAllMessages()[0].getPriority());
        report(app, sent, Activity.RESULT_OK);
        assertEquals(0, new SmsDatabaseHelper2(app).getAllMessages()[0].getPriority());
        assertEquals("[false, true]", seen.toString());
    }
}
