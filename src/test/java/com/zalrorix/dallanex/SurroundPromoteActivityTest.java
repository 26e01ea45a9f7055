package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.my.MyCollectActivity;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.surroundpromote.OfferListGestureTest;
import com.zalrorix.dallanex.ui.surroundpromote.PromoteDetailActivity;
import com.zalrorix.dallanex.yxbutil.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Nearby offers the server holds show as list rows, nearest first, with their distance, and load again when the list is shown again; each title button picks a bank, type or sort that labels it and reloads the list; a row's detail dials the offer's phone; a sign-in made for the collection opens it. */
@RunWith(RobolectricTestRunner.class)
public class SurroundPromoteActivityTest {

    static Map<String, String> offer(String id, String name, double lat, double lng) {
        return offer(id, "4377", name, lat, lng);
    }

    private static Map<String, String> offer(String id, String bank, String name, double lat, double lng) {
        Map<String, String> o = new LinkedHashMap<String, String>();
        o.put("id", id);
        o.put("bank_id", bank);
        o.put("name", name);
        o.put("info", "10% off");
        o.put("latitude", String.valueOf(lat));
        o.put("longitude", String.valueOf(lng));
        o.put("thumbnail", "");
        o.put("discount", "9折");
        return o;
    }

    @Test
    public void nearbyOffersShowNearestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        LocalServer.start().state().put("offer", offer("9101", "Far Mall", 39.9200, 116.4000));
        LocalServer.start().state().put("offer", offer("9102", "Near Cafe", 39.9010, 116.4000));

        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);

        SurroundPromoteActivity activity = Robolectric.buildActivity(SurroundPromoteActivity.class,
                new Intent(app, SurroundPromoteActivity.class)).setup().get();
        LocalServer.await(() -> activity.adapter != null && activity.itemInfo.size() == 2);

        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        View first = activity.adapter.getView(0, null, activity.listView);
        View second = activity.adapter.getView(1, null, activity.listView);
        assertEquals("Near Cafe", ((TextView) first.findViewById(R.id.tv_mallname)).getText().toString());
        assertEquals("Far Mall", ((TextView) second.findViewById(R.id.tv_mallname)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_distance)).getText().toString().endsWith("米"));
        assertTrue(((TextView) second.findViewById(R.id.tv_distance)).getText().toString().endsWith("公里"));

        app.sendBroadcast(new Intent("login_success").putExtra("entry_from", SurroundPromoteActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyCollectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Offers of banks 6, 7 and 8 on the server, the device at 31.23, 121.50, banks 5 and 6 followed. */
    private static Application followTwoBanks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        LocalServer.start().state().put("offer", offer("9201", "6", "Jiaotong Cafe", 31.2310, 121.5000));
        LocalServer.start().state().put("offer", offer("9202", "7", "Beijing Mall", 31.2320, 121.5000));
        LocalServer.start().state().put("offer", offer("9203", "8", "Shanghai Shop", 31.2330, 121.5000));
        com.zalrorix.dallanex.StartApp.locateAt(app, 31.23, 121.50);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        new FavoriteBankHelper(app).replaceFavorites(new BankRecord[] {BankMgr.getBank("5"), BankMgr.getBank("6")});
        BankMgr.init(app);
        return app;
    }

    /** The bank button sp_bank opens the bank list under it; the followed banks picked there label it and reload the list with their offers. */
    @Test
    public void followedBanksOpenWithOffersAndTheirChoiceKeepsTheirs() throws Exception {
        followTwoBanks();
        SurroundPromoteActivity activity = TapTargets.open(SurroundPromoteActivity.class, new Intent());
        LocalServer.await(() -> activity.adapter != null && activity.itemInfo.size() == 3 && !activity.isBusy());

        TapTargets.tap(activity.findViewById(R.id.sp_bank));
        assertTrue(activity.bankListPopup.isShowing());
        List<String> rows = TapTargets.shownTexts(activity.bankListPopup.getContentView());
        assertEquals(rows.toString(), "全部银行", rows.get(0));
        assertEquals("我关注的银行", rows.get(1));
        assertEquals("其他银行", rows.get(rows.size() - 1));
        TapTargets.tapText(activity.bankListPopup.getContentView(), "我关注的银行");
        assertEquals("我关注...", activity.bankNameButton.getText().toString());
        LocalServer.await(() -> activity.itemInfo.size() == 1);
        View row = activity.adapter.getView(0, null, activity.listView);
        assertEquals("Jiaotong Cafe", ((TextView) row.findViewById(R.id.tv_mallname)).getText().toString());
    }

    /** The other banks' search left with no bank picked keeps the followed banks' pick: a pull on the list loads their offers alone. */
    @Test
    public void otherBanksLeftUnpickedKeepTheFollowedBanks() throws Exception {
        followTwoBanks();
        SurroundPromoteActivity activity = TapTargets.open(SurroundPromoteActivity.class, new Intent());
        LocalServer.await(() -> activity.adapter != null && activity.itemInfo.size() == 3 && !activity.isBusy());
        TapTargets.tap(activity.findViewById(R.id.sp_bank));
        TapTargets.tapText(activity.bankListPopup.getContentView(), "我关注的银行");
        LocalServer.await(() -> activity.itemInfo.size() == 1 && !activity.isBusy());
        LocalServer.start().state().put("offer", offer("9204", "6", "Jiaotong Hotel", 31.2340, 121.5000));

        TapTargets.tap(activity.findViewById(R.id.sp_bank));
        TapTargets.tapText(activity.bankListPopup.getContentView(), "其他银行");
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.await(() -> !activity.isBusy());
        OfferListGestureTest.longPull(activity.listView);
        LocalServer.await(() -> activity.itemInfo.size() >= 2 && !activity.isBusy());
        assertEquals(2, activity.itemInfo.size());
        assertEquals("我关注...", activity.bankNameButton.getText().toString());
    }

    /** A list closed lets go of the app's location client: the client stops, and the fixes of a list opened again reach that list alone. */
    @Test
    public void closedListTakesNoMoreFixes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        LocalServer.start().state().put("offer", offer("9801", "Corner Cafe", 39.9010, 116.4000));
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        ActivityController<SurroundPromoteActivity> first = Robolectric.buildActivity(SurroundPromoteActivity.class,
                new Intent(app, SurroundPromoteActivity.class)).setup();
        LocalServer.await(() -> first.get().itemInfo.size() == 1 && !first.get().isBusy());
        first.pause().stop().destroy();
        assertFalse(((DallaNexApplication) app).locationClient.isStarted());

        com.zalrorix.dallanex.StartApp.locateAt(app, 31.23, 121.50);
        SurroundPromoteActivity second = TapTargets.open(SurroundPromoteActivity.class, new Intent());
        LocalServer.await(() -> "31.23".equals(second.locationListenner.getLatitude()) && !second.isBusy());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.9", first.get().locationListenner.getLatitude());
    }

    /** The offer list opened as the left menu and the home tab open it, one offer loaded; another waits on the server for the next load. */
    private static SurroundPromoteActivity loadedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        LocalServer.start().state().put("offer", offer("9601", "Corner Cafe", 39.9010, 116.4000));
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SurroundPromoteActivity activity = TapTargets.open(SurroundPromoteActivity.class, new Intent());
        LocalServer.await(() -> activity.itemInfo.size() == 1 && !activity.isBusy());
        LocalServer.start().state().put("offer", offer("9602", "Hotel Mall", 39.9020, 116.4000));
        return activity;
    }

    /** The type button sp_style opens the offer types; the type picked labels it and reloads the list. */
    @Test
    public void typeButtonPicksTheOfferType() throws Exception {
        SurroundPromoteActivity activity = loadedList();
        assertEquals("全部类型", activity.styleButton.getText().toString());
        TapTargets.tap(activity.findViewById(R.id.sp_style));
        assertTrue(activity.allPopup.isShowing());
        assertEquals(Arrays.asList("全部类型", "餐饮美食", "购物消费", "休闲娱乐", "生活服务", "酒店宾馆", "积分消费"),
                TapTargets.shownTexts(activity.allPopup.getContentView()));
        TapTargets.tapText(activity.allPopup.getContentView(), "酒店宾馆");
        assertFalse(activity.allPopup.isShowing());
        assertEquals("酒店宾馆", activity.styleButton.getText().toString());
        LocalServer.await(() -> activity.itemInfo.size() == 2);
    }

    /** The sort button sp_bank_type opens the two sorts; the sort picked labels it and reloads the list. */
    @Test
    public void sortButtonPicksTheOrder() throws Exception {
        SurroundPromoteActivity activity = loadedList();
        TapTargets.tapText(TapTargets.shown(activity), "距离排序");
        assertTrue(activity.sortPopup.isShowing());
        assertEquals(Arrays.asList("距离排序", "折扣排序"), TapTargets.shownTexts(activity.sortPopup.getContentView()));
        TapTargets.tapText(activity.sortPopup.getContentView(), "折扣排序");
        assertFalse(activity.sortPopup.isShowing());
        assertEquals("折扣排序", activity.sortButton.getText().toString());
        LocalServer.await(() -> activity.itemInfo.size() == 2);
    }

    @Test
    public void offersOfACardsBankLoadOnOpen() throws Exception {
        Application app = followTwoBanks();
        SurroundPromoteActivity activity = Robolectric.buildActivity(SurroundPromoteActivity.class,
                new Intent(app, SurroundPromoteActivity.class).putExtra("key_bankid", "7")
                        .putExtra("key_bankname", "北京银行").putExtra("key_data", "back")).setup().get();
        LocalServer.await(() -> activity.adapter != null && activity.itemInfo.size() == 1);
        View row = activity.adapter.getView(0, null, activity.listView);
        assertEquals("Beijing Mall", ((TextView) row.findViewById(R.id.tv_mallname)).getText().toString());
    }

    /** Taps 周边优惠 among the home's shortcuts and gives the start it asks for. */
    public static Intent fromHomeShortcut() {
        return fromHomeShortcut(R.string.main_surround);
    }

    /** The screen that the home shortcut labelled by the given string starts. */
    public static Intent fromHomeShortcut(int shortcut) {
        // the home's drifting banner stopped, as its own test does: the endless animation keeps the looper busy
        YxbActivity home = Robolectric.buildActivity(YxbActivity.class).create().get();
        home.runImage.clearAnimation();
        GridView grid = (GridView) ((ScrollLayout) home.findViewById(R.id.views)).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(shortcut)) {
                grid.performItemClick(null, i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** 周边优惠 from the home's shortcuts, with no bank followed or picked: coming back to the list asks the server again and shows what it now holds. */
    @Test
    public void listLoadsAgainWhenShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        LocalServer.start().state().put("offer", offer("9401", "Old Cafe", 39.9010, 116.4000));
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        ActivityController<SurroundPromoteActivity> list = Robolectric.buildActivity(SurroundPromoteActivity.class,
                fromHomeShortcut()).setup();
        LocalServer.await(() -> list.get().itemInfo.size() == 1);

        LocalServer.start().state().put("offer", offer("9402", "New Mall", 39.9020, 116.4000));
        list.pause().stop().restart().start().resume();
        LocalServer.await(() -> list.get().itemInfo.size() == 2);
        assertEquals(View.VISIBLE, list.get().listView.getVisibility());
        assertEquals("全部银行", list.get().bankNameButton.getHint().toString());
    }

    /** A row of the list opens the offer's detail: its 电话 row shows the phone the server holds for the offer and dials the number picked. */
    @Test
    public void detailPhoneRowDialsTheOffersPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().catalog.remove("offer");
        Map<String, String> cafe = offer("9501", "Lake Cafe", 39.9010, 116.4000);
        cafe.put("tel", "010-11112222,010-33334444");
        LocalServer.start().state().put("offer", cafe);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SurroundPromoteActivity list = TapTargets.open(SurroundPromoteActivity.class, new Intent());
        LocalServer.await(() -> list.itemInfo.size() == 1);
        list.listView.performItemClick(null, 1, 0);

        PromoteDetailActivity detail = (PromoteDetailActivity) TapTargets.open(shadowOf(list).getNextStartedActivity());
        LocalServer.await(() -> ((TextView) detail.findViewById(R.id.promote_detail_name)).getText().toString().equals("Lake Cafe"));
        assertEquals("010-11112222,010-33334444", ((TextView) detail.findViewById(R.id.promote_detail_title)).getText().toString());
        assertEquals("9折", ((TextView) detail.findViewById(R.id.promote_detail_meta)).getText().toString());
        TapTargets.tapText(TapTargets.shown(detail), "电话：");
        TapTargets.tapText(TapTargets.latestDialog(), "010-33334444");
        // a list row answers once its press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("tel:010-33334444", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
