package com.zalrorix.dallanex.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.map.MapView;
import com.zalrorix.dallanex.ui.search.MapZoomCalculator;
import com.zalrorix.dallanex.ui.search.model.BankItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which bank outlets the map marks for each outlet filter, and how far it zooms out for a radius. */
@RunWith(RobolectricTestRunner.class)
public class BankMapRulesTest {

    private static BankItem outlet(String name, int lat, int lon) {
        BankItem item = new BankItem();
        item.setName(name);
        item.setCardCount(lat);
        item.setSortOrder(lon);
        return item;
    }

    private static List<BankItem> outlets() {
        List<BankItem> items = new ArrayList<BankItem>();
        items.add(outlet("Bank branch", 39900000, 116400000));
        items.add(outlet("Bank ATM", 39910000, 116410000));
        items.add(outlet("Bank 自助银行", 39920000, 116420000));
        return items;
    }

    private static int[] tapped = {-1};

    private static MyOverlay overlay() {
        Context context = RuntimeEnvironment.getApplication();
        MyOverlay overlay = new MyOverlay(context, context.getResources().getDrawable(android.R.drawable.star_on), new MapView(context));
        overlay.setTapListener(index -> tapped[0] = index);
        return overlay;
    }

    @Test
    public void filterChoosesBranchesAtmsOrAll() {
        MyOverlay overlay = overlay();
        overlay.showItems(outlets(), "net");
        assertEquals(1, overlay.size());
        overlay.showItems(outlets(), "");
        assertEquals(2, overlay.size());
        overlay.showItems(outlets(), "all");
        assertEquals(3, overlay.size());
    }

    /** A tap reports the position in the full result list, not in the filtered markers. */
    @Test
    public void tapReportsPositionInResultList() {
        MyOverlay overlay = overlay();
        overlay.showItems(outlets(), "");
        overlay.onTap(1);
        assertEquals(2, tapped[0]);
    }

    /** Appended results keep the filter: only the new ATM is marked. */
    @Test
    public void appendedResultsFollowFilter() {
        MyOverlay overlay = overlay();
        overlay.showItems(outlets(), "");
        List<BankItem> more = new ArrayList<BankItem>();
        more.add(outlet("Other branch", 39930000, 116430000));
        more.add(outlet("Other ATM", 39940000, 116440000));
        overlay.appendItems(more, "");
        assertEquals(3, overlay.size());
        overlay.onTap(2);
        assertEquals(4, tapped[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void zoomFollowsRadiusAndScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapZoomCalculator zoom = new MapZoomCalculator(activity);
        assertEquals(17, zoom.getZoomLevel("500"));
        assertEquals(15, zoom.getZoomLevel(""));
        assertEquals(15, zoom.getZoomLevel("2000"));
    }

    @Test
    public void zoomOnOtherScreensSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapZoomCalculator zoom = new MapZoomCalculator(activity);
        assertEquals(16, zoom.getZoomLevel("800"));
        assertEquals(14, zoom.getZoomLevel("2000"));
        assertEquals(13, zoom.getZoomLevel(null));
    }
}
