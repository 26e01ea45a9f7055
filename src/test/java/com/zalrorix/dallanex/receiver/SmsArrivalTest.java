package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** A bank SMS arriving while the app's service runs is copied from the phone's store into the message box. */
@RunWith(RobolectricTestRunner.class)
public class SmsArrivalTest {
    // A GSM deliver PDU from +31641600986 saying "How are you?".
    static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    static byte[] pdu() {
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    /** The bundled business database is a small placeholder; the app takes one under 50 kB as broken. */
    static void readyBusinessDb(Application app) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        SQLiteDatabase business = SQLiteDatabase.openDatabase(app.getDatabasePath("bussiness.db").getPath(), null, 0);
        business.execSQL("create table if not exists pad (b blob)");
        business.execSQL("insert into pad values (zeroblob(60000))");
        business.close();
    }

    @Test
    public void bankSmsLandsInMessageBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        MyMoneyManager.setContext(app);
        readyBusinessDb(app);
        BankMgr.init(app);
        String bankId = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        TransferParty rule = new TransferParty();
        rule.setOrderId(bankId);
        rule.setPayerName("+31641600986");
        rule.setPayeeName("Bank A");
        ArrayList<TransferParty> rules = new ArrayList<TransferParty>();
        rules.add(rule);
        new SmsNumberHelper(app).insertAll(rules);
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        Robolectric.buildService(DallanexService.class).create();

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu()});
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            app.sendOrderedBroadcast(sms, null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        SmsDatabaseHelper2 box = new SmsDatabaseHelper2(app);
        for (int i = 0; i < 100 && box.countAll() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ChargeDetail[] stored = box.getAllMessages();
        assertEquals(1, stored.length);
        assertEquals("How are you?", stored[0].getText());
        assertEquals("+31641600986", stored[0].getReceiver());
        assertEquals(bankId, stored[0].getSubject());
        assertTrue(box.getAddressesByBankId(bankId).contains("+31641600986"));
    }
}
