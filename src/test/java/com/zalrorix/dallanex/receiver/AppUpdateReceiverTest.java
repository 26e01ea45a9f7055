package com.zalrorix.dallanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YxbTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateReceiverTest {

    /** The tab home's receiver shows the update notice with the text the broadcast carries. */
    @Test
    public void updateBroadcastShowsNotice() {
        YxbTabActivity a = Robolectric.buildActivity(YxbTabActivity.class).setup().get();
        a.sendBroadcast(new Intent("show_notification").putExtra("content", "Version 2.0 is out").putExtra("low_version", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.0 is out", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
        assertNotNull(AppUpdateReceiver.bannerNotifier);
    }
}
