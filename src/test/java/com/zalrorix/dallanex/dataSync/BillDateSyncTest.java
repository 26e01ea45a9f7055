package com.zalrorix.dallanex.dataSync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zalrorix.dallanex.StartApp;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.myMoney.CardBillPeriodTest;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.server.NewAccount;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/** The sync of the bill periods a card's save generates. */
@RunWith(RobolectricTestRunner.class)
public class BillDateSyncTest {

    @After
    public void forgetCards() {
        CardDao.clearAll();
    }

    /** A signed-in user's hand-added credit card: the sync sends its bill period to the server with the period's luid and the card's key. */
    @Test
    public void syncSendsThePeriodsLuid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        BackendServer server = LocalServer.start();
        String account = NewAccount.register(app, "13700000150", "账期50", "pass1234", true).get("id");
        MyMoneyManager.setContext(app);
        MyMoneyManager.getInstance();
        CardBean card = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096))));
        String[] stored = CardBillPeriodTest.storedPeriods(app, "7890").get(0);

        ActivityController<DataSyncActivity> sync = Robolectric.buildActivity(DataSyncActivity.class, new Intent(app, DataSyncActivity.class)).setup();
        LocalServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return sync.get().syncState == SyncState.SYNC_STATE_FINISH && !DataSyncUploadManager.syncRunning;
        });
        sync.destroy();

        // what the server keeps of the card's periods: each under its card key and luid
        Set<String> sent = new TreeSet<String>();
        for (String item : server.state().synced.get(account).get("billdate_cloud").values()) {
            JSONObject period = new JSONObject(item);
            if ("7890".equals(period.getString("account"))) sent.add(period.getString("card_luid") + " " + period.getString("luid"));
        }
        assertEquals("[" + card.getCardKey() + " " + stored[1] + "]", sent.toString());
    }
}
