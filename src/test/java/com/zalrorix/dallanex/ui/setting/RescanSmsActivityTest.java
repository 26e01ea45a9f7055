package com.zalrorix.dallanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RescanSmsActivityTest {

    /** The rescan page shows how many SMS the new scan adds to those already stored. */
    @Test
    public void showsTheSmsCountTheScanAdds() {
        Context app = RuntimeEnvironment.getApplication();
        RescanSmsActivity activity = Robolectric.buildActivity(RescanSmsActivity.class,
                new Intent(app, RescanSmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        app.sendBroadcast(new Intent("show_sms_count").putExtra("com.zalrorix.dallanex.smstotal", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 + 3", ((TextView) activity.findViewById(R.id.progress_melding_number)).getText().toString());
    }
}
