package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;
import com.zalrorix.dallanex.yxbutil.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/** The home's "my collection" shortcut lists the banks, followed first; a followed bank's row opens its phone-bank menu. */
@RunWith(RobolectricTestRunner.class)
public class YxbFavouritesTest {

    @Test
    public void favouriteBankOpensItsServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        new FavoriteBankHelper(app).replaceFavorites(new BankRecord[] {BankMgr.getBank("5")});

        ActivityController<YxbActivity> controller = Robolectric.buildActivity(YxbActivity.class).create();
        controller.get().runImage.clearAnimation();
        YxbActivity home = controller.start().resume().visible().get();
        GridView grid = (GridView) ((ScrollLayout) home.findViewById(R.id.views)).getChildAt(0);
        int position = 0;
        while ((Integer) grid.getAdapter().getItem(position) != R.string.my_collect) {
            position++;
        }
        grid.performItemClick(null, position, 0);
        Intent favourites = shadowOf(home).getNextStartedActivity();

        FavoriteActivity list = Robolectric.buildActivity(FavoriteActivity.class, favourites).setup().get();
        ((LinearLayout) list.findViewById(R.id.favouritelist)).getChildAt(0).performClick();
        Intent navi = shadowOf(list).getNextStartedActivity();
        assertEquals("5", navi.getStringExtra("bankid"));

        NaviActivity services = Robolectric.buildActivity(NaviActivity.class, navi).setup().get();
        assertTrue(((LinearLayout) services.findViewById(R.id.navi_page_container)).getChildCount() > 0);
    }
}
