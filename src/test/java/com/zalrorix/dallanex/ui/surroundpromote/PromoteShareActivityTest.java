package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing an offer to Weibo through the app's server: empty text is refused; the server keeps the share and reports it shared. */
@RunWith(RobolectricTestRunner.class)
public class PromoteShareActivityTest {

    @Test
    public void emptyTextRefusedAndServerShareSucceeds() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PromoteShareActivity activity = Robolectric.buildActivity(PromoteShareActivity.class,
                new Intent(app, PromoteShareActivity.class).putExtra("content", "Near Cafe 9折").putExtra("type", "sina")).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.promote_share_content);
        assertEquals("Near Cafe 9折", content.getText().toString());
        content.setText("");
        activity.findViewById(R.id.io_forward).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.nullContent), ShadowToast.getTextOfLatestToast());

        content.setText("Near Cafe 9折");
        activity.findViewById(R.id.io_forward).performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.shareSuccess), shadowOf(dialog).getMessage().toString());
    }
}
