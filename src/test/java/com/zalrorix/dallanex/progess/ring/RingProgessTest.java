package com.zalrorix.dallanex.progess.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingProgessTest {
    /**
     * As MyMoneyDataProcessActivity drives it (mode 1, then updateScanProgress(total, current)):
     * the ring shows the percent with leading zero digits hidden, then the check when done.
     */
    @Test
    public void scanProgressFillsTheRingAndEndsWithTheCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RingProgess ring = new RingProgess(activity, null);
        ring.setMode(1);
        ring.updateScanProgress(100, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ring.getProgress());

        ring.updateScanProgress(120, 37);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, ring.getProgress());
        assertEquals(View.GONE, ring.digitLayout.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ring.digitLayout.getChildAt(1).getVisibility());
        assertEquals(45, ring.fillLayer.getLayoutParams().height);

        ring.updateScanProgress(120, 120);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ring.getProgress());
        assertEquals(View.VISIBLE, ring.digitLayout.getChildAt(0).getVisibility());
        TextView text = (TextView) ((android.view.ViewGroup) ring.getChildAt(ring.getChildCount() - 1)).getChildAt(0);
        assertEquals(activity.getString(com.zalrorix.dallanex.R.string.scan_finish), text.getText().toString());
        assertSame(null, ring.digitLayout.getParent());
    }
}
