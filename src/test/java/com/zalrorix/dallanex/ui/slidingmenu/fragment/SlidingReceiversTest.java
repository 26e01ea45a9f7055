package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SlidingReceiversTest {

    private static SlidingActivity open() {
        SlidingActivity a = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A new message refreshes the left menu (LeftMsgCenterReceiver), whose tip broadcast shows the new-message flag (RefreshReceiver). */
    @Test
    public void newMessageShowsLeftMenuFlag() {
        AppState.isSlidingVisible = false;
        SlidingActivity a = open();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.new_message_flag).getVisibility());
        AppState.isSlidingVisible = true;
        a.sendBroadcast(new Intent("newMessage"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean tipSent = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            tipSent |= "refresh_left_msgcenter_newmsg_tip".equals(i.getAction());
        }
        assertTrue(tipSent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_message_flag).getVisibility());
    }

    /** A failed fund trade is kept by the right menu's fund page, which offers to refresh (RightFragmentActionReceiver). */
    @Test
    public void failedTradeOffersRefresh() {
        SlidingActivity a = open();
        a.sendBroadcast(new Intent("tradingFailed").putExtra("fundCode", "000001").putExtra("applySerial", "S9"));
        shadowOf(Looper.getMainLooper()).idle();
        RightFragment right = (RightFragment) a.getSupportFragmentManager().findFragmentById(R.id.right_menu);
        assertEquals("000001", right.lastUrl);
        assertEquals("S9", right.lastTitle);
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button);
        assertEquals("刷新", button.getText().toString());
    }
}
