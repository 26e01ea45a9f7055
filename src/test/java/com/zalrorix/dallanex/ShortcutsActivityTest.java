package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.creditpayment.DallanexActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.ui.collection.CollectionItem;
import com.zalrorix.dallanex.ui.collection.CreditCardPayEntry;
import com.zalrorix.dallanex.ui.collection.ItemType;
import com.zalrorix.dallanex.ui.collection.ShortcutsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The list of bank-service shortcuts; a refresh broadcast rebuilds it from the collected items. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsActivityTest {

    @Test
    public void opensWithItsTitleAndBackCloses() {
        BankMgr.init(RuntimeEnvironment.getApplication());
        ShortcutsActivity activity = Robolectric.buildActivity(ShortcutsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortcutsActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.shourcut_list),
                ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        activity.findViewById(R.id.action_nav_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshBroadcastShowsANewlyCollectedPhoneItem() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        Robolectric.buildActivity(ShortcutsActivity.class, new Intent(app, ShortcutsActivity.class)).setup();
        int before = ShortcutsManager.getShortcutCount();
        new CollectionTelHelper(app).addRecord(new NaviTelDbHelper(app).findById("502"));
        app.sendBroadcast(new Intent("com.zalrorix.dallanex.action_refresh"));
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, ShortcutsManager.getShortcutCount());
    }

    /** The credit card payment tile opens the card-repayment module. */
    @Test
    public void creditCardPayTileOpensPayment() {
        Application app = RuntimeEnvironment.getApplication();
        BankMgr.init(app);
        ShortcutsActivity activity = Robolectric.buildActivity(ShortcutsActivity.class, new Intent(app, ShortcutsActivity.class)).setup().get();
        List<CollectionItem> tiles = BankServiceActivity.newShortcutList();
        new CreditCardPayEntry(activity);
        ShortcutsManager.init(activity, (LinearLayout) activity.findViewById(R.id.shortcuts_container), tiles);
        GridView grid = (GridView) activity.findViewById(R.id.gridview_shortcut);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.shortcut_item_ll).performClick();
        assertEquals(DallanexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A collected phone item renamed from its tile's menu shows the new name, as a web-site item renames; removing no items removes nothing. */
    @Test
    public void phoneItemRenamedFromItsMenu() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        CollectionTelHelper collected = new CollectionTelHelper(app);
        collected.addRecord(new NaviTelDbHelper(app).findById("502"));
        ShortcutsActivity activity = Robolectric.buildActivity(ShortcutsActivity.class, new Intent(app, ShortcutsActivity.class)).setup().get();
        assertTrue(collected.removeRecords(new ArrayList<String>()));
        assertTrue(new CollectionWebSiteHelper(app).removeRecords(new ArrayList<String>()));

        phoneTile(activity).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnRenameShortcut).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.new_name)).setText("我的电话银行");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("我的电话银行", ((TextView) phoneTile(activity).findViewById(R.id.bank_shortcut_list_item_text)).getText().toString());
        // a web-site item is renamed the same way
        assertTrue(new CollectionWebSiteHelper(app).updateName("1", "我的网上银行"));
    }

    /** A collected web site shows as a tile named by the site and its page. */
    @Test
    public void collectedWebSiteShowsAsATile() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        new CollectionWebSiteHelper(app).addRecord(new NaviWebSiteHelper(app).findById("5201"));
        ShortcutsActivity activity = Robolectric.buildActivity(ShortcutsActivity.class, new Intent(app, ShortcutsActivity.class)).setup().get();
        assertEquals("招商银行招商银行官网", ((TextView) tile(activity, ItemType.TYPE_WEB).findViewById(R.id.bank_shortcut_list_item_text)).getText().toString());
    }

    /** A full resync of the collected web sites gives a site the same sync key it got when collected. */
    @Test
    public void fullResyncKeepsAWebSitesSyncKey() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        CollectionWebSiteHelper collected = new CollectionWebSiteHelper(app);
        collected.addRecord(new NaviWebSiteHelper(app).findById("5201"));
        String added = DataSyncManager.getInstance().queryKeys("bs_cloud", "5201")[0];
        SyncRecord mapping = new SyncRecord();
        mapping.setLuid(added);
        DataSyncManager.getInstance().deleteSyncItem(mapping);

        collected.syncAll();
        assertEquals(added, DataSyncManager.getInstance().queryKeys("bs_cloud", "5201")[0]);
    }

    private static View phoneTile(ShortcutsActivity activity) {
        return tile(activity, ItemType.TYPE_TEL);
    }

    private static View tile(ShortcutsActivity activity, ItemType type) {
        GridView grid = (GridView) activity.findViewById(R.id.gridview_shortcut);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i).findViewById(R.id.shortcut_item_ll);
            if (((CollectionItem) tile.getTag()).getType() == type) {
                return tile;
            }
        }
        throw new AssertionError("no " + type + " tile");
    }
}
