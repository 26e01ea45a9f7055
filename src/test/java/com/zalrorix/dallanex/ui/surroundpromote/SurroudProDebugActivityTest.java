package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** An offer's correction report: it starts from the offer's names; an emptied report is refused, a comment goes to the server and the page thanks and closes. */
@RunWith(RobolectricTestRunner.class)
public class SurroudProDebugActivityTest {

    @Test
    public void emptyReportRefusedCommentSent() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, SurroudProDebugActivity.class).putExtra("type", "surround_pre").putExtra("id", "9101")
                .putExtra("bankname", "招商银行").putExtra("bankid", "4377").putExtra("shopname", "Near Cafe");
        SurroudProDebugActivity activity = Robolectric.buildActivity(SurroudProDebugActivity.class, start).setup().get();
        assertEquals("Near Cafe,招商银行", activity.commentEdit.getText().toString());
        activity.commentEdit.setText("");
        activity.findViewById(R.id.commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.alert_correct_content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_error_comment)).setText("closed down");
        activity.findViewById(R.id.commit).performClick();
        LocalServer.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.correct_completed) + activity.getString(R.string.correct_thank),
                ShadowToast.getTextOfLatestToast());
    }

    /** 商户名称有误 chosen, a commit without a comment is refused; with a comment the report names the type once. */
    @Test
    public void chosenTypeSentOnceAfterARefusedCommit() throws Exception {
        BackendServer server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, SurroudProDebugActivity.class).putExtra("type", "surround_pre").putExtra("id", "9102")
                .putExtra("bankname", "招商银行").putExtra("bankid", "4377").putExtra("shopname", "Near Cafe");
        SurroudProDebugActivity activity = Robolectric.buildActivity(SurroudProDebugActivity.class, start).setup().get();
        activity.findViewById(R.id.v2_debug_first).performClick();
        activity.commentEdit.setText("");
        activity.findViewById(R.id.commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.alert_correct_content_empty), ShadowToast.getTextOfLatestToast());

        activity.commentEdit.setText("wrong name");
        activity.findViewById(R.id.commit).performClick();
        LocalServer.await(activity::isFinishing);
        List<String> sent = server.state().uploads.get("bi_4.4");
        String report = sent.get(sent.size() - 1);
        assertTrue(report, report.contains("data_id=9102") && report.contains("choose_cont=商户名称有误, "));
    }
}
