package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.scansms.ScanSmsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.zalrorix.framework.activity.ActivityStack;

/** The SMS scan service, the rescan receiver, the new-message receiver and the old download service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    private Activity top;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        MyMoneyManager.setContext(app);
        top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().addActivity(top);
        AppState.currentActivity = top;
    }

    @After
    public void tearDown() {
        top.finish();
        AppState.currentActivity = null;
    }

    /** Each scanned bank SMS is read back from the phone's store, notified, and the card list is refreshed. */
    @Test
    public void scanServiceNotifiesScannedSms() {
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        ContentValues sms = new ContentValues();
        sms.put("address", "95588");
        sms.put("date", 1700000000000L);
        sms.put("body", "Card 1234 spent 20.00");
        long id = Long.parseLong(app.getContentResolver().insert(Uri.parse("content://sms/"), sms).getLastPathSegment());
        AccountRecord record = new AccountRecord();
        record.setBankId("3");
        LinkedList<Record> records = new LinkedList<Record>();
        records.add(record);
        ScanSmsManager.getInstance().getScannedSms().put(id, records);

        Robolectric.buildService(ScanSmsService.class).create().get().onHandleIntent(new Intent(app, ScanSmsService.class));

        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals("Card 1234 spent 20.00", shadowOf(nm).getNotification((int) (id % 86400000L)).tickerText.toString());
        assertEquals(0, ScanSmsManager.getInstance().getScannedSms().size());
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("refresh_card_list_action", refresh.getAction());
    }

    /** The rescan runs over the message box behind a progress dialog and reports the result when done. */
    @Test
    public void rescanReceiverScansMessageBox() {
        ChargeDetail sms = new ChargeDetail();
        sms.setReceiver("95588");
        sms.setAddress("1700000000000");
        sms.setText("no template matches this");
        sms.setSubject("3");
        SmsUtil.saveSms(app, sms);

        app.sendBroadcast(new Intent(app, ReScanSmsReceiver.class));
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TitledDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.scan_short_message_nojiao), ShadowToast.getTextOfLatestToast());
    }

    /** A failed activation SMS, as SMSReceiver reports it, marks activation failed. */
    @Test
    public void newMessageReceiverMarksFailedActivation() {
        AppState.isMessageOpen = true;
        app.sendBroadcast(new Intent("send").putExtra("cs", false).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PreferencesManager.getInt("activationstate"));
        assertFalse(AppState.isMessageOpen);
    }

    /** Once the activation SMS is sent, the activation request (bi_4.10) goes to the server and its reply is applied. */
    @Test
    public void newMessageReceiverAppliesActivationReply() throws Exception {
        BackendServer server = LocalServer.start();
        server.state().uploads.remove("bi_4.10");
        PreferencesManager.putInt("activationstate", 8);
        app.sendBroadcast(new Intent("send").putExtra("cs", true).setPackage(app.getPackageName()));
        LocalServer.await(() -> PreferencesManager.getInt("activationstate") == 5);
        assertEquals(1, server.state().uploads.get("bi_4.10").size());
    }

    /** The download service saves the package under app/download and opens it for install. */
    @Test
    public void myServiceDownloadsAndOffersInstall() throws Exception {
        final byte[] apk = "PK-old-path".getBytes("UTF-8");
        HttpServer releases = LocalServer.release(apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(Environment.getExternalStorageDirectory(), "app/download/yinxinbao.apk");
        try {
            AppState.downloadUrl = "http://127.0.0.1:" + releases.getAddress().getPort() + "/yxb.apk";
            Robolectric.buildService(myService.class).create().startCommand(0, 1);
            LocalServer.await(() -> shadowOf(top).peekNextStartedActivity() != null);
        } finally {
            releases.stop(0);
        }
        assertEquals("PK-old-path", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        Intent install = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(saved.getPath(), install.getData().getPath());
    }
}
