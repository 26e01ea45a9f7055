package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrorix.dallanex.yxbutil.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YxbActivityTest {

    /** Opens the home with its drifting banner stopped: the endless animation would keep the test looper busy. */
    private static YxbActivity open() {
        ActivityController<YxbActivity> controller = Robolectric.buildActivity(YxbActivity.class).create();
        controller.get().runImage.clearAnimation();
        return controller.start().resume().visible().get();
    }

    /** The home's first page holds its eight shortcuts; the first opens the "my" page. */
    @Test
    public void shortcutOpensItsScreen() {
        YxbActivity a = open();
        GridView grid = (GridView) ((ScrollLayout) a.findViewById(R.id.views)).getChildAt(0);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** An update notice broadcast shows the notice with its text; "later" closes it. */
    @Test
    public void updateNoticeShowsAndCloses() {
        YxbActivity a = open();
        a.sendBroadcast(new Intent("show notification").putExtra("content", "新版本 2.0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.updateDialog.isShowing());
        assertEquals("新版本 2.0", ((TextView) a.updateDialog.findViewById(R.id.update_text)).getText().toString());
        a.updateDialog.findViewById(R.id.laterbtn).performClick();
        assertFalse(a.updateDialog.isShowing());
    }
}
