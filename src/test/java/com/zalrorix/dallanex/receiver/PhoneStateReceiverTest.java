package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank2.SettlementParty;
import com.zalrorix.dallanex.database2.TelNumberHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Calling a known bank number shows whose it is in a floating popup, gone when the call ends. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @Test
    public void bankCallShowsCallerPopup() {
        Application app = RuntimeEnvironment.getApplication();
        SmsArrivalTest.readyBusinessDb(app);
        ReflectionHelpers.setStaticField(DallanexReceiver.class, "appContext", app);
        PhoneStateReceiver.popupView = null;
        PhoneStateReceiver.popupShown = false;
        SettlementParty bank = new SettlementParty();
        bank.setSourceAccount("3");
        bank.setTargetAccount("95588|ICBC Beijing");
        bank.setMemo("ICBC service line");
        ArrayList<SettlementParty> numbers = new ArrayList<SettlementParty>();
        numbers.add(bank);
        new TelNumberHelper(app).insertAll(numbers);

        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "+8695588"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneStateReceiver.popupShown);
        assertEquals("ICBC service line\nICBC Beijing",
                ((TextView) PhoneStateReceiver.popupView.findViewById(R.id.belong_area_txtview)).getText().toString());
        assertEquals("com.zalrorix.dallanex.pushSDK.service.pushService", shadowOf(app).getNextStartedService().getAction());

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PhoneStateReceiver.popupShown);
    }
}
