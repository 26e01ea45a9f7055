package com.zalrorix.dallanex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TapTargets;
import com.zalrorix.dallanex.parser.AddCollectionParser;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.server.BackendServer;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    private static void collect(Application app, BackendServer server, String id, String name, String mobile) {
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", id);
        offer.put("bank_id", "3");
        offer.put("name", name);
        offer.put("discount", "九折");
        offer.put("thumbnail", "");
        server.state().put("offer", offer);
        AtomicBoolean done = new AtomicBoolean();
        AccountFlow flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.startLoginFlowDefault(app, StringUtil.expandPlaceholders(app, new AppConfig(app).getConfig("bankinfo_url"), null, null, null, null),
                r -> done.set(true), new AddCollectionParser(id, 0, mobile, app), "xml");
        LocalServer.await(done::get);
    }

    /** The collections kept on the server are listed; a row opens its offer; an alert set on it is kept; a long press cancels it and the row goes; the title shows no blank button and its 返回 closes the page. */
    @Test
    public void listsOpensAndCancelsCollections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalServer.start();
        app.getSharedPreferences("app_cfg", 0).edit().putString("mobile_number", "13700000088").commit();
        collect(app, server, "7801", "茶馆", "13700000088");
        collect(app, server, "7802", "书店", "13700000088");

        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class, new Intent(app, MyCollectActivity.class)).setup().get();
        LocalServer.await(() -> activity.collectItems.size() == 2);
        // the title's right button, which this page does not use, does not show blank
        assertFalse(activity.findViewById(R.id.comm_head_right_btn).isShown());
        ListView list = activity.listView;
        shadowOf(list).populateItems();
        assertEquals("书店", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        assertEquals("九折", ((TextView) list.getChildAt(0).findViewById(R.id.remarkText)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7801", open.getStringExtra("itemid"));
        assertEquals("3", open.getStringExtra("bankid"));

        PaymentRecord alert = new PaymentRecord();
        alert.setTitle("7801");
        app.sendBroadcast(new Intent("flush_list").putExtra("state", "save").putExtra("itemid", "7801").putExtra("alertbody", alert));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7801", activity.alertBodies.get("7801").getTitle());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        LocalServer.await(() -> activity.collectItems.size() == 1);
        assertEquals("7801", activity.collectItems.get(0)[5]);
        assertEquals(1, app.getSharedPreferences("app_cfg", 0).getInt("collect_amount", -1));
        server.state().catalog.get("offer").removeIf(o -> o.get("id").startsWith("780"));
        TapTargets.tap(TapTargets.word(activity, R.id.comm_head_leftRL));
        assertTrue(activity.isFinishing());
    }
}
