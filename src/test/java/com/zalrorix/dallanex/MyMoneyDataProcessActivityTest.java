package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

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
