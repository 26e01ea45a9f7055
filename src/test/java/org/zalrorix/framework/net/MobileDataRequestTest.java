package org.zalrorix.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.parser.ExpressionSyncRequest;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.setting.FeedbackActivity;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MobileDataRequestTest {
    /** On mobile data whose network names no APN (no extra info), a request still goes out: feedback is thanked. */
    @Test
    public void feedbackIsSentOnMobileDataWithoutApnName() throws Exception {
        LocalServer.start();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback_content)).setText("账单提醒晚了一天");
        page.findViewById(R.id.submit).performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("感谢您的反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A batch cancelled while its progress dialog shows closes the dialog and reports its request as failed. */
    @Test
    public void cancelledBatchClosesItsDialogAndReportsTheRequest() throws Exception {
        LocalServer.start();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AppState.currentActivity = page;
        ArrayList<RequestHolder> requests = new ArrayList<RequestHolder>();
        String url = StringUtil.expandPlaceholders(page, new AppConfig(page).getConfig("bankinfo_url"), null, null, null, null);
        requests.add(new RequestHolder("updateRegexTemplate-1", url, new ExpressionSyncRequest(page)));
        List<List<RequestHolder>> done = new ArrayList<List<RequestHolder>>();
        NetConnectionManager manager = new NetConnectionManager();
        manager.startRequest(page, requests, new NetCallback() {
            @Override public void onAllDone(List<RequestHolder> errors) { done.add(errors); }
            @Override public void onItemDone(RequestHolder holder) { }
        });
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        manager.cancelRequest();
        LocalServer.await(() -> !done.isEmpty());
        assertEquals(requests, done.get(0));
        assertFalse(progress.isShowing());
    }
}
