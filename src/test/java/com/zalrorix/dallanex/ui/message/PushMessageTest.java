package com.zalrorix.dallanex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.pushSDK.manager.connectionManager;
import com.zalrorix.dallanex.pushSDK.service.PushService;
import com.zalrorix.dallanex.pushSDK.util.ClientReceiverReqEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message the push connection delivers is stored, notified, and the notice opens the secretary's list with it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushMessageIsNotifiedAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        ActionCollector.setContext(app);
        AppState.currentActivity = null;
        ClientReceiverReqEntry delivered = new ClientReceiverReqEntry();
        delivered.setTitle("Notice");
        delivered.setContent("{\"type\":1,\"bank_id\":0,\"id\":7,\"content\":\"\"}");
        delivered.setSummary("Rates change on Monday");
        new connectionManager(Robolectric.buildService(PushService.class).create().get()).notifyMsg(delivered);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(R.drawable.icon);
        assertEquals("Rates change on Monday", notice.tickerText.toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ViewPushMsgListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("currentid", 0));

        ViewPushMsgListActivity list = Robolectric.buildActivity(ViewPushMsgListActivity.class, open).setup().get();
        ListView rows = list.listView;
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Notice", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }
}
