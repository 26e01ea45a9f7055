package com.zalrorix.dallanex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.search.model.BankItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The outlet page: its number dials, its address opens the map, a route search ends in the stand-in's "no route". */
@RunWith(RobolectricTestRunner.class)
public class ViewBankActivityTest {

    private ViewBankActivity open() {
        BankItem outlet = new BankItem();
        outlet.setName("招商银行朝阳支行");
        outlet.setCode("北京市朝阳路1号");
        outlet.setUrl("010-12345678,010-87654321");
        outlet.setPhone("2000");
        outlet.setCardCount(39910000);
        outlet.setSortOrder(116400000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ViewBankActivity.class).putExtra("bankinfo", outlet);
        return Robolectric.buildActivity(ViewBankActivity.class, start).setup().get();
    }

    @Test
    public void telDialsFirstNumberAndAddressShowsMap() {
        ViewBankActivity activity = open();
        activity.findViewById(R.id.viewtel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
        activity.findViewById(R.id.viewaddress).performClick();
        assertTrue(activity.mapShown);
        assertEquals(View.VISIBLE, activity.mapView.getVisibility());
        assertEquals(View.GONE, activity.scrollView.getVisibility());
        assertEquals(activity.getString(R.string.getaddrmap), ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void routeNeedsAWayAndAnswersNoRoute() {
        ViewBankActivity activity = open();
        activity.findViewById(R.id.getRoute).performClick();
        assertEquals(activity.getString(R.string.routeShow_chooseWay), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.walkRoute).performClick();
        assertEquals(3, activity.routeType);
        activity.findViewById(R.id.getRoute).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.message_route_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.routeSteps.isEmpty());
    }
}
