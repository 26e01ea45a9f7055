package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** An offer's detail page loads it from the server and collects it once its sign-in is done; its address opens the map, where a route search answers "no route" and a lost network stops locating. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailMapTest {

    @Test
    public void detailLoadsAndAddressOpensMapWithRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", "9201");
        offer.put("bank_id", "4377");
        offer.put("name", "Lake Cafe");
        offer.put("info", "Lunch 10% off");
        offer.put("address", "Lake Road 1");
        offer.put("latitude", "39.901");
        offer.put("longitude", "116.4");
        offer.put("discount", "9折");
        LocalServer.start().state().put("offer", offer);

        try {
            Intent start = new Intent(app, PromoteDetailActivity.class).putExtra("itemid", "9201")
                    .putExtra("bankname", "招商银行").putExtra("bankid", "4377").putExtra("showtools", "show");
            PromoteDetailActivity detail = Robolectric.buildActivity(PromoteDetailActivity.class, start).setup().get();
            LocalServer.await(() -> "Lake Cafe".equals(detail.nameView.getText().toString()));
            app.sendBroadcast(new Intent("login_success").putExtra("entry_from", PromoteDetailActivity.class.getName()));
            ShadowLooper.idleMainLooper();
            assertEquals("收藏中...", ShadowToast.getTextOfLatestToast());
            LocalServer.await(() -> "成功添加收藏".equals(ShadowToast.getTextOfLatestToast()));

            detail.findViewById(R.id.promote_detail_lay2).performClick();
            Intent mapIntent = shadowOf(detail).getNextStartedActivity();
            assertEquals(ShowMapActivity.class.getName(), mapIntent.getComponent().getClassName());

            com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
            ShowMapActivity map = Robolectric.buildActivity(ShowMapActivity.class, mapIntent).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("Lake Cafe", ((TextView) map.popupView.findViewById(R.id.v2_popup_title)).getText().toString());
            assertEquals(39900000, ShowMapActivity.currentLatitudeE6);
            map.findViewById(R.id.line_type_walk).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(map.getString(R.string.message_route_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9201".equals(o.get("id")));
        }
    }

    /** A reminder's offer opens with its tools and no loading overlay; left before the offer arrives, the page lets go of its progress bar and the late answer ends quietly. */
    @Test
    public void detailLeftBeforeItsAnswerEndsQuietly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", "9202");
        offer.put("bank_id", "4377");
        offer.put("name", "Pier Bakery");
        LocalServer.start().state().put("offer", offer);
        try {
            Intent start = new Intent(app, PromoteDetailActivity.class).putExtra("itemid", "9202")
                    .putExtra("bankname", "招商银行").putExtra("bankid", "4377").putExtra("showtools", "show");
            ActivityController<PromoteDetailActivity> controller = Robolectric.buildActivity(PromoteDetailActivity.class, start).create();
            PromoteDetailActivity detail = controller.get();
            assertEquals(View.GONE, detail.loadingLayout.getVisibility());
            controller.destroy();
            assertNull(PromoteDetailActivity.progressBar);
            LocalServer.await(() -> "Pier Bakery".equals(detail.nameView.getText().toString()));
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9202".equals(o.get("id")));
        }
    }

    @Test
    public void lostNetworkStopsLocatingOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, ShowMapActivity.class).putExtra("lai", "39.901").putExtra("lag", "116.4")
                .putExtra("shop", "Lake Cafe").putExtra("distance", "120").putExtra("address", "Lake Road 1");
        ShowMapActivity map = Robolectric.buildActivity(ShowMapActivity.class, start).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("您的网络连接已中断", ShadowToast.getTextOfLatestToast());
        assertFalse(((DallaNexApplication) app).locationClient.isStarted());
    }
}
