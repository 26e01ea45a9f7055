package com.zalrorix.dallanex.ui.surroundpromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The offer search: a keyword finds the server's one offer whose name holds it (the list adds a footer row). */
@RunWith(RobolectricTestRunner.class)
public class SurroundProSearchActivityTest {

    @Test
    public void keywordFindsMatchingOffer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", "9301");
        offer.put("bank_id", "4377");
        offer.put("name", "Lotus Noodle Bar");
        offer.put("info", "Noodles 20% off");
        offer.put("latitude", "39.902");
        offer.put("longitude", "116.4");
        offer.put("discount", "8折");
        LocalServer.start().state().put("offer", offer);
        try {
            com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);

            SurroundProSearchActivity activity = Robolectric.buildActivity(SurroundProSearchActivity.class,
                    new Intent(app, SurroundProSearchActivity.class)).setup().get();
            ((TextView) activity.findViewById(R.id.SearchInput)).setText("Lotus");
            activity.findViewById(R.id.SearchButton).performClick();
            LocalServer.await(() -> activity.resultAdapter != null);
            assertEquals(2, activity.resultAdapter.getCount());
            assertEquals("Lotus Noodle Bar", ((TextView) activity.resultAdapter.getView(0, null, activity.resultList)
                    .findViewById(R.id.tv_mallname)).getText().toString());
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9301".equals(o.get("id")));
        }
    }

    /** A keyword with an ampersand, as in a shop's name, finds that shop's offer. */
    @Test
    public void keywordWithAmpersandFindsOffer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", "9302");
        offer.put("bank_id", "4377");
        offer.put("name", "M&M Cafe");
        offer.put("latitude", "39.902");
        offer.put("longitude", "116.4");
        LocalServer.start().state().put("offer", offer);
        try {
            com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
            SurroundProSearchActivity activity = Robolectric.buildActivity(SurroundProSearchActivity.class,
                    new Intent(app, SurroundProSearchActivity.class)).setup().get();
            ((TextView) activity.findViewById(R.id.SearchInput)).setText("M&M");
            activity.findViewById(R.id.SearchButton).performClick();
            LocalServer.await(() -> activity.resultAdapter != null);
            assertEquals("M&M Cafe", ((TextView) activity.resultAdapter.getView(0, null, activity.resultList)
                    .findViewById(R.id.tv_mallname)).getText().toString());
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9302".equals(o.get("id")));
        }
    }

    /** A keyword no offer holds ends on the empty page, with the locating status hidden. */
    @Test
    public void keywordWithNoMatchHidesTheStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SurroundProSearchActivity activity = Robolectric.buildActivity(SurroundProSearchActivity.class,
                new Intent(app, SurroundProSearchActivity.class)).setup().get();
        ((TextView) activity.findViewById(R.id.SearchInput)).setText("Zebra");
        activity.findViewById(R.id.SearchButton).performClick();
        LocalServer.await(() -> activity.progressBar.getVisibility() == android.view.View.GONE);
        assertTrue(activity.emptyLayout.isShown());
        assertFalse(activity.statusText.isShown());
    }

    /** The bank popup's fixed rows read all banks first and other banks last, with those labels in their tags. */
    @Test
    public void bankPopupNamesItsFixedRows() {
        Application app = RuntimeEnvironment.getApplication();
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SurroundProSearchActivity activity = Robolectric.buildActivity(SurroundProSearchActivity.class,
                new Intent(app, SurroundProSearchActivity.class)).setup().get();
        android.widget.LinearLayout rows = activity.areaLayout;
        android.view.View first = rows.getChildAt(0);
        android.view.View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("全部银行", ((TextView) first.findViewById(R.id.promote_items_Value)).getText().toString());
        assertEquals("全部银行", ((String[]) first.getTag())[1]);
        assertEquals("其他银行", ((TextView) last.findViewById(R.id.promote_items_Value)).getText().toString());
    }
}
