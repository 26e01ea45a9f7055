package com.zalrorix.dallanex.dataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.SmsMoneyParsingTest;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.KeyDownload;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.server.ServerState;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSyncActivityTest {

    /** Runs the sync screen to its end; the status line it showed when finished. */
    private static String sync(Application app) {
        ActivityController<DataSyncActivity> screen = Robolectric.buildActivity(DataSyncActivity.class, new Intent(app, DataSyncActivity.class)).setup();
        String[] said = {""};
        LocalServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            TextView shown = screen.get().statusText;
            // the finished text, kept as shown: a stage message the worker sends late may change it
            if (screen.get().syncState == SyncState.SYNC_STATE_FINISH && shown.getVisibility() == View.VISIBLE
                    && shown.getText().toString().startsWith("同步")) {
                said[0] = shown.getText().toString();
            }
            return !said[0].isEmpty() && !DataSyncUploadManager.syncRunning;
        });
        String shown = said[0];
        screen.destroy();
        return shown;
    }

    /** A newly registered account, signed in, with two cards (banks 3 and 5 of the bank list) and two spending records on the phone. */
    private static String signedInWithTwoCardsAndTwoRecords(Application app, String mobile) throws Exception {
        com.zalrorix.dallanex.StartApp.freshMoneyStores(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        String id = NewAccount.register(app, mobile, "同步" + mobile.substring(7), "pass1234", true).get("id");
        MyMoneyManager.setContext(app);
        MyMoneyManager.getInstance();
        for (int i = 0; i < 2; i++) {
            CardBean card = new CardBean();
            card.setFlag(2);
            card.setHolderName(i == 0 ? "中国农业银行" : "招商银行");
            card.setCardNumber(i == 0 ? "3" : "5");
            card.setIssuer("622848123456781" + i);
            card.setNote("781" + i);
            CardDao.saveCard(card);
            addSpending(card.getCardNumber(), card.getNote(), 3101 + i, "6" + i + ".00", "2026-12-0" + (i + 1));
        }
        return id;
    }

    /** A spending record in 人民币 at 10:30, as a bank SMS gives it, added to the phone's records. */
    public static long addSpending(String bankId, String cardNumber, int smsId, String money, String date) {
        AccountRecord record = new AccountRecord();
        record.setBankId(bankId);
        record.setCardNumber(cardNumber);
        record.setSmsId(smsId);
        record.setTransactionType("outcome");
        record.setMoney(money);
        record.setCurrency("人民币");
        record.setDate(date);
        record.setTime("10:30");
        return MyMoneyManager.addRecord(record);
    }

    /** A sync whose cards and records the server now holds ends saying it succeeded. */
    @Test
    public void storedSyncSaysSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        String id = signedInWithTwoCardsAndTwoRecords(app, "13700000124");
        assertEquals("同步成功", sync(app));
        assertEquals(2, server.state().synced.get(id).get("carddata_cloud").size());
        assertEquals(2, server.state().synced.get(id).get("record_cloud").size());
    }

    /** A sync that can't reach the server ends saying it failed. */
    @Test
    public void unreachableServerSyncSaysFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        signedInWithTwoCardsAndTwoRecords(app, "13700000125");
        ServerSocket closed = new ServerSocket(0);
        InetSocketAddress nowhere = new InetSocketAddress("127.0.0.1", closed.getLocalPort());
        closed.close();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, nowhere));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            assertEquals("同步失败，即将关闭", sync(app));
        } finally {
            LocalServer.start();
        }
    }

    /** How many of the records of this type the server keeps for the account hold the text. */
    private static long stored(BackendServer server, String type, String text) {
        return server.state().synced.get("20001").get(type).values().stream().filter(v -> v.contains(text)).count();
    }

    /** A signed-in sync sends the cards, bills and account records up; after the phone's data is wiped, the next sync brings them back. */
    @Test
    public void uploadsThenMergesBackAfterALocalWipe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.zalrorix.dallanex.StartApp.freshMoneyStores(app);
        BackendServer server = LocalServer.start();
        KeyDownload.downloadKey(app);
        ServerState.Account account = new ServerState.Account();
        account.id = "20001";
        account.token = "sync-token";
        server.state().accounts.put(account.id, account);
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, account.id);
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, account.token);

        CardBean card = new CardBean();
        card.setFlag(2);
        card.setHolderName("农业银行");
        card.setCardNumber("4301");
        card.setIssuer("6228481234567812");
        card.setNote("7812");
        String key = CardDao.getCard(String.valueOf(CardDao.saveCard(card))).getLabel();
        MyMoneyManager.setContext(app);
        MyMoneyManager.getInstance();
        long recordId = addSpending("4301", "7812", 3001, "88.00", "2013-12-05");
        SmsMoneyParsingTest.template(3, SmsMoneyParsingTest.BILL_TEMPLATE, "bill", 1, "3");
        BillRecord bill = (BillRecord) MyMoneyManager.createRecordEntry(SmsMoneyParsingTest.SENDER, SmsMoneyParsingTest.BILL,
                new Date(113, 11, 20, 9, 0), MyMoneyManager.findTemplate(SmsMoneyParsingTest.SENDER, SmsMoneyParsingTest.BILL));
        bill.setSmsId(3002);
        MyMoneyManager.addItem(bill);

        sync(app);
        assertEquals(1, stored(server, "carddata_cloud", "6228481234567812"));
        assertEquals(1, stored(server, "record_cloud", "\"sms_id\":3001"));
        assertEquals(1, stored(server, "bill_cloud", "\"sms_id\":3002"));

        CardDao.clearAll();
        MyMoneyManager.resetRecords();
        assertNull(CardDao.getCardByKey(key));
        assertNull(MyMoneyManager.getRecordById(recordId));

        sync(app);
        CardBean back = CardDao.getCardByKey(key);
        assertEquals("6228481234567812", back.getIssuer());
        assertTrue(back.getGuid().length() > 0);
        AccountRecord merged = null;
        for (AccountRecord r : MyMoneyManager.queryRecordsByFilter(null)) {
            merged = r.getSmsId() == 3001 ? r : merged;
        }
        assertEquals("88.00", merged.getMoney());
        assertTrue(MyMoneyManager.getItems().stream().anyMatch(b -> b.getSmsId() == 3002 && "2014-01-08".equals(b.getRepayDate())));
        assertEquals(1, stored(server, "bill_cloud", "\"sms_id\":3002"));
        assertEquals(1, stored(server, "carddata_cloud", "6228481234567812"));
        assertEquals(1, stored(server, "record_cloud", "\"sms_id\":3001"));
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        AccountManager2.getInstance().setUserValue(PrefKey.KEY_USER_TOKEN, "");
    }

    /** A card added by hand, synced, then wiped from the phone and added again: the sync downloads it, says 此卡号已存在! and ends. */
    @Test
    public void downloadedCardAlreadyOnThePhoneSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        String id = signedInWithTwoCardsAndTwoRecords(app, "13700000126");
        // each change on the phone waits for the sync it starts (the card's save uploads it)
        LocalServer.await(() -> !DataSyncUploadManager.syncRunning);
        CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096));
        LocalServer.await(() -> !DataSyncUploadManager.syncRunning
                && server.state().synced.get(id).get("carddata_cloud").values().stream().anyMatch(v -> v.contains("6222021234567890")));
        CardDao.clearAll();
        LocalServer.await(() -> !DataSyncUploadManager.syncRunning);
        CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096));

        // waits for the screen's sync to end (both its tasks), so none runs on into the next test
        sync(app);
        assertEquals("此卡号已存在!", ShadowToast.getTextOfLatestToast());
    }

    /** The screen's receiver: "promote_upload" collects each offer id it names on the server; "update fail" closes the screen. */
    @Test
    public void promoteUploadCollectsEachIdAndUpdateFailCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        AccountManager2.getInstance().setUserValue(PrefKey.USER_ID, "");
        app.getSharedPreferences("app_cfg", 0).edit().putString("mobile_number", "13700000099").commit();
        ActivityController<DataSyncActivity> screen = Robolectric.buildActivity(DataSyncActivity.class, new Intent(app, DataSyncActivity.class)).setup();

        app.sendBroadcast(new Intent("promote_upload").putExtra("promote_upload", "7901,7902"));
        LocalServer.await(() -> server.state().collections.values().stream().anyMatch(ids -> ids.contains("7901") && ids.contains("7902")));

        app.sendBroadcast(new Intent("update fail"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.get().isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finish_user_screen".equals(i.getAction())));
        screen.destroy();
    }
}
