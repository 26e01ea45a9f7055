package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    /** The update notice shows the server's text; skipping stores "n" and closes the screen. */
    @Test
    public void skipStoresTheChoiceAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class);
        intent.putExtra("message", "新版本说明");
        intent.putExtra("low_version", "1.0");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();

        assertEquals("新版本说明",
                ((TextView) activity.noticeDialog.findViewById(R.id.update_newversionintro)).getText().toString());
        activity.noticeDialog.findViewById(R.id.skipButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("n", activity.getSharedPreferences("app_cfg", 0).getString(AppState.updateRemindKey, ""));
        assertTrue(activity.isFinishing());
    }
}
