package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.receiver.FakeSmsProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first copy of the phone's bank SMS fills the message box, which waits for it and then lists the bank. */
@RunWith(RobolectricTestRunner.class)
public class CopySysSmsThreadTest {

    @Test
    public void copiedBankSmsShowsInWaitingBox() {
        Application app = RuntimeEnvironment.getApplication();
        com.zalrorix.dallanex.ui.message.ViewMessageActivityTest.bundledBanks(app);
        String bankId = BankMgr.getInstance().listAllBanks().get(0).getBankId();
        TransferParty rule = new TransferParty();
        rule.setOrderId(bankId);
        rule.setPayerName("95501");
        rule.setPayeeName("Bank A");
        ArrayList<TransferParty> rules = new ArrayList<TransferParty>();
        rules.add(rule);
        new SmsNumberHelper(app).insertAll(rules);
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        ContentValues sms = new ContentValues();
        sms.put("address", "95501");
        sms.put("date", 1700000000000L);
        sms.put("type", 1);
        sms.put("body", "Bill 88.00 due");
        app.getContentResolver().insert(Uri.parse("content://sms/"), sms);

        AppState.isCopyRunning = true;
        CopySysSmsThread.copyFinished = false;
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View content = box.findViewById(R.id.content_body);
        assertEquals(View.GONE, content.getVisibility());

        new CopySysSmsThread("COPYSMS", app, null, 20000).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The secretary's welcome comes first, then the bank.
        View bankRow = ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(1);
        assertEquals("Bank A", ((TextView) bankRow.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("Bill 88.00 due", ((TextView) bankRow.findViewById(R.id.tv_small_message)).getText().toString());
        AppState.isCopyRunning = false;
    }
}
