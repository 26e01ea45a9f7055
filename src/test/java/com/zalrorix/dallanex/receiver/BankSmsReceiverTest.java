package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** A bank SMS reaching the manifest's SMS receiver on a pre-KitKat phone is copied to the inbox. */
@RunWith(RobolectricTestRunner.class)
public class BankSmsReceiverTest {
    // A GSM deliver PDU from +31641600986 saying "How are you?".
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    @Test
    public void bankSmsIsStoredInInbox() {
        Context context = RuntimeEnvironment.getApplication();
        MyMoneyManager.setContext(context);
        TransferParty p = new TransferParty();
        p.setOrderId("4377");
        p.setPayerName("+31641600986");
        p.setPayeeName("bank");
        ArrayList<TransferParty> list = new ArrayList<TransferParty>();
        list.add(p);
        new SmsNumberHelper(context).insertAll(list);

        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu});
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            context.sendOrderedBroadcast(sms, null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
        assertTrue(inserts.size() > 0);
        ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
        assertEquals("content://sms/", last.getUri().toString());
        ContentValues values = last.getContentValues();
        assertEquals("+31641600986", values.getAsString("address"));
        assertEquals("How are you?", values.getAsString("body"));
        assertEquals(Integer.valueOf(1), values.getAsInteger("type"));
    }
}
