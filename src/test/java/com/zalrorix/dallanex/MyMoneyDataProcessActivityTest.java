package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dataSync.DataSyncActivityTest;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyDataProcessActivityTest {

    /**
     * Once the SMS scan has finished, the page counts up and fills its ring; the scan's own
     * scan_finish broadcast arriving then leaves it be, and the page opens its "dest_class" and closes.
     */
    @Test
    public void finishedScanGoesOnToDestination() {
        AppState.smsCopyStarted = true;
        CopySysSmsThread.scanFinished = true;
        Intent start = new Intent().putExtra("dest_class", SlidingActivity.class.getName());
        MyMoneyDataProcessActivity a = Robolectric.buildActivity(MyMoneyDataProcessActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.sendBroadcast(new Intent("com.zalrorix.dallanex.scan_finish").putExtra("com.zalrorix.dallanex.mymoney.userdata", 12345));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SlidingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** A scan that runs for seconds: the page keeps polling until it ends, then opens "dest_class". */
    @Test
    public void longScanGoesOnToDestination() {
        AppState.smsCopyStarted = true;
        CopySysSmsThread.scanFinished = false;
        Intent start = new Intent().putExtra("dest_class", SlidingActivity.class.getName());
        MyMoneyDataProcessActivity a = Robolectric.buildActivity(MyMoneyDataProcessActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        CopySysSmsThread.scanFinished = true;
        a.sendBroadcast(new Intent("com.zalrorix.dallanex.scan_finish").putExtra("com.zalrorix.dallanex.mymoney.userdata", 12345));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SlidingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** One card and two records on file: each line names what it counts, 银行卡 1 张 and 交易记录 2 条. */
    @Test
    public void countsReadAsWhatTheyCount() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        StartApp.freshMoneyStores(app);
        CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(4096));
        MyMoneyManager.setContext(app);
        MyMoneyManager.getInstance();
        for (int i = 0; i < 2; i++) {
            DataSyncActivityTest.addSpending("1", "7890", 4101 + i, "8" + i + ".00", "2026-12-0" + (i + 1));
        }
        AppState.smsCopyStarted = true;
        CopySysSmsThread.scanFinished = false;
        MyMoneyDataProcessActivity a = Robolectric.buildActivity(MyMoneyDataProcessActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("识别出银行卡 1 张", a.cardcount.getText().toString());
        assertEquals("识别出交易记录 2 条", a.recordcount.getText().toString());
        CardDao.clearAll();
    }

    /** Back does not close the page: it goes to the home screen. */
    @Test
    public void backGoesHome() {
        CopySysSmsThread.scanFinished = false;
        MyMoneyDataProcessActivity a = Robolectric.buildActivity(MyMoneyDataProcessActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!a.isFinishing());
    }
}
