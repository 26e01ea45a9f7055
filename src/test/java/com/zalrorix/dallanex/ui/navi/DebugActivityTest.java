package com.zalrorix.dallanex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The error report page of the SMS, phone and web bank lists; the server acknowledges a sent report. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void reportTextNamesTheItemAndClearingResetsTheCounter() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("type", "sms").putExtra("id", "12").putExtra("name", "Bank A")
                .putExtra("bankid", "3").putExtra("func", "余额查询");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, start).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.debug_context);
        String expected = "Bank A" + activity.getString(R.string.sms) + "中的余额查询有误请检查。";
        assertEquals(expected, content.getText().toString());
        TextView hint = (TextView) activity.findViewById(R.id.debug_hint);
        assertEquals(String.valueOf(200 - expected.length()), hint.getText().toString());
        activity.findViewById(R.id.text_erase).performClick();
        assertEquals("", content.getText().toString());
        assertEquals("200", hint.getText().toString());
    }

    @Test
    public void submittedReportIsAcknowledgedByTheServer() throws Exception {
        LocalServer.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("type", "tel").putExtra("id", "502").putExtra("name", "招商银行")
                .putExtra("bankid", "5").putExtra("func", "人工服务");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, start).setup().get();
        activity.findViewById(R.id.debug_submit).performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.debug_recoverSuc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
