package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Ticking a bank in the delete-by-bank list and confirming removes that bank's SMS only. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMessageByBankActivityTest {

    @Test
    public void selectedBankMessagesAreDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
        String first = banks.get(0).getBankId();
        String second = banks.get(1).getBankId();
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000000000", "older", first, "Bank A"));
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95502", "1700000900000", "newer", second, "Bank B"));

        DeleteMessageByBankActivity activity = Robolectric.buildActivity(DeleteMessageByBankActivity.class).setup().get();
        assertEquals(2, activity.listLayout.getChildCount());
        // Newest first: Bank B's row leads.
        assertEquals("Bank B", ((TextView) activity.listLayout.getChildAt(0).findViewById(R.id.txt_bankname)).getText().toString());

        activity.listLayout.getChildAt(0).performClick();
        activity.findViewById(R.id.layout_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs as a background task that reloads the list when done.
        LocalServer.await(() -> activity.listLayout.getChildCount() == 1);

        SmsDatabaseHelper2 box = new SmsDatabaseHelper2(app);
        assertEquals(0, box.getAddressesByBankId(second).size());
        assertEquals(1, box.getAddressesByBankId(first).size());
        assertEquals(1, activity.listLayout.getChildCount());

        // A message from a further bank arriving meanwhile shows in the list.
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95503", "1700000990000", "latest", banks.get(2).getBankId(), "Bank C"));
        app.sendBroadcast(new android.content.Intent("NewMessageReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.listLayout.getChildCount());
    }

    /** Select-all ticks every bank; deleting them empties the box and closes the screen. */
    @Test
    public void selectAllDeletesEverything() {
        Application app = RuntimeEnvironment.getApplication();
        twoBanksInTheBox(app);

        DeleteMessageByBankActivity activity = Robolectric.buildActivity(DeleteMessageByBankActivity.class).setup().get();
        activity.findViewById(R.id.layout_left_button).performClick();
        assertEquals(2, activity.selectedCount);
        activity.findViewById(R.id.layout_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(activity::isFinishing);
        assertEquals(0, new SmsDatabaseHelper2(app).countAll());
    }

    /**
     * A newer push notice without a bank id has no row; select-all still ticks the two banks shown,
     * and deleting removes their SMS and leaves the unshown notice.
     */
    @Test
    public void selectAllSkipsTheNoticeWithoutBank() {
        Application app = RuntimeEnvironment.getApplication();
        twoBanksInTheBox(app);
        ChargeInfo notice = new ChargeInfo();
        notice.setPhone("10086");
        notice.setChannel("1700000990000"); // date, the newest
        notice.setTitle("Notice");
        notice.setSign("Notice");
        notice.setBody("");                 // bankid
        notice.setUrl("Notices");
        notice.setResultCode(61);
        notice.setMessage("0");
        new SmsDatabaseHelper(app).insertMessage(notice);

        DeleteMessageByBankActivity activity = Robolectric.buildActivity(DeleteMessageByBankActivity.class).setup().get();
        assertEquals(2, activity.listLayout.getChildCount());
        activity.findViewById(R.id.layout_left_button).performClick();
        activity.findViewById(R.id.layout_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's click runs and starts the delete
        LocalServer.await(() -> !activity.deletingDialog.isShowing());

        assertEquals(0, new SmsDatabaseHelper2(app).countAll());
        assertEquals(1, new SmsDatabaseHelper(app).getAddressesByBankId("").size());
        assertEquals(0, activity.listLayout.getChildCount());
    }

    /** Banks A and B each with one SMS in the box, B's the newer. */
    private static void twoBanksInTheBox(Application app) {
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95501", "1700000000000", "a", banks.get(0).getBankId(), "Bank A"));
        SmsUtil.saveSms(app, ViewMessageActivityTest.bankSms("95502", "1700000900000", "b", banks.get(1).getBankId(), "Bank B"));
    }
}
