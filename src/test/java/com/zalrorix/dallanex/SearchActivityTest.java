package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.database.DbCopier;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;
import com.zalrorix.dallanex.ui.card.DallanexCardEdit2ActivityTest;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The outlet map of a bank: a search around the last fix ends in the map stand-in's "no outlet" answer; an outlet picked on the map or in the list opens its bar, which shows, maps and shares it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchAroundFixReportsNoOutletInRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        new DbCopier("bussiness.db", app).copyDb(app);
        BankMgr.init(app);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)
                .putExtra("bankname", "招商银行").putExtra("bankid", "5")).setup().get();
        ShadowLooper.idleMainLooper();
        SelectRangeActivity.setRange(2000);
        activity.findViewById(R.id.locbtn11).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("抱歉！2公里内没有招商银行的网点，换个查询条件再试试吧。", ShadowToast.getTextOfLatestToast());
    }

    /** The map search service answering a nearby search with one made-up outlet. */
    private static final class OneOutlet extends MKSearch {
        private MKSearchListener listener;

        @Override
        public boolean init(BMapManager manager, MKSearchListener listener) {
            this.listener = listener;
            return super.init(manager, listener);
        }

        @Override
        public int poiSearchNearBy(String key, GeoPoint center, int radius) {
            MKPoiResult result = new MKPoiResult();
            MKPoiInfo outlet = new MKPoiInfo();
            outlet.name = "工商银行朝阳支行";
            outlet.address = "北京市朝阳路1号";
            outlet.phoneNum = "010-12345678";
            outlet.pt = new GeoPoint(39910000, 116400000);
            result.getAllPoi().add(outlet);
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetPoiResult(result, 0, 0));
            return 0;
        }
    }

    /** A card's outlet map, opened from its detail's 网点 icon, searching with one made-up outlet. */
    private static SearchActivity openFromCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        CardBean card = CardDao.getCard(String.valueOf(CardDao.saveCard(DallanexCardEdit2ActivityTest.icbcCard(128))));
        DallanexCardDetailActivity cardPage = TapTargets.open(DallanexCardDetailActivity.class,
                new Intent().putExtra("data", card).putExtra("index", 0));
        TapTargets.tap(cardPage.findViewById(R.id.ivWebsite));
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(cardPage).getNextStartedActivity()).create();
        controller.get().mapSearch = new OneOutlet();
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** A card's 网点 icon opens its bank's outlets: the outlet bar shows once an outlet on the map is picked; its 地址 row shows the outlet with the route panel, and 分享 hands the outlet to a message. */
    @Test
    public void pickedOutletBarMapsAndSharesIt() throws Exception {
        SearchActivity activity = openFromCard();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.bankstore_listlayout).isShown());
        activity.findViewById(R.id.locbtn11).performClick();
        LocalServer.await(() -> activity.bankItems != null);
        activity.poiOverlay.onTap(0);
        TapTargets.tapText(TapTargets.shown(activity), "工商银行朝阳支行");

        assertTrue(activity.findViewById(R.id.bankstore_listlayout).isShown());
        assertEquals("010-12345678", ((TextView) activity.findViewById(R.id.txt_title_left)).getText().toString());
        TapTargets.tapText(TapTargets.shown(activity), "地址：");
        assertTrue(activity.findViewById(R.id.searchpanel).isShown());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TapTargets.tapText(TapTargets.shown(activity), "分享");
        assertEquals("银行名称：工商银行朝阳支行 - 电话：010-12345678 -\u3000地址：北京市朝阳路1号",
                shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        CardDao.clearAll();
    }

    /** The outlet list (the title's mode icon): each outlet is a row in the map's place, a tap on it opens the outlet bar with its 电话 and 地址 rows; back in map mode, a picked marker's bar shows its 电话 row too. */
    @Test
    public void listedOutletOpensItsBarAndMarkerPickShowsPhoneRow() throws Exception {
        SearchActivity activity = openFromCard();
        View screen = TapTargets.shown(activity);
        ShadowLooper.idleMainLooper();
        TapTargets.tap(activity.findViewById(R.id.locbtn11));
        LocalServer.await(() -> activity.bankItems != null);

        TapTargets.tap(activity.findViewById(R.id.Middle_Left));
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.bankstore_classview);
        assertEquals(1, rows.getChildCount());
        TapTargets.assertNamed(screen);
        TapTargets.assertAnswered(screen);
        TapTargets.tap(rows.getChildAt(0));
        View bar = activity.findViewById(R.id.bankstore_listlayout);
        assertEquals(Arrays.asList("电话：", "010-12345678", "地址：", "北京市朝阳路1号", "分享"), TapTargets.shownTexts(bar));
        TapTargets.assertNamed(screen);
        TapTargets.assertAnswered(screen);

        TapTargets.tapText(screen, "返回");
        assertTrue(rows.isShown());
        TapTargets.tap(activity.findViewById(R.id.Middle_Left));
        activity.poiOverlay.onTap(0);
        TapTargets.tapText(screen, "工商银行朝阳支行");
        assertEquals(Arrays.asList("电话：", "010-12345678", "地址：", "北京市朝阳路1号", "分享"), TapTargets.shownTexts(bar));
        TapTargets.assertNamed(screen);
        CardDao.clearAll();
    }

    /** 银行查询 among the home's shortcuts: its bank button lists every bank one under another on the screen, and 其他银行 opens the other banks; its network-type rows stand likewise, and 营业网点 shows outlets only; so do the distance rows. */
    @Test
    public void homeSearchBankAndTypeRowsStandOneUnderAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SearchActivity activity = (SearchActivity) TapTargets.open(SurroundPromoteActivityTest.fromHomeShortcut(R.string.main_bank_search));

        TapTargets.tap(activity.findViewById(R.id.search_bank));
        View banks = shadowOf(app).getLatestPopupWindow().getContentView();
        assertOneUnderAnother((LinearLayout) banks.findViewById(R.id.bankListLayout),
                "全部银行", "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行", "其他银行");
        TapTargets.tapText(banks, "其他银行");
        Intent others = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankListSearchActivity.class.getName(), others.getComponent().getClassName());
        assertEquals("其他银行", others.getStringExtra("title"));

        TapTargets.tap(activity.findViewById(R.id.search_map));
        View types = shadowOf(app).getLatestPopupWindow().getContentView();
        assertOneUnderAnother((LinearLayout) types.findViewById(R.id.contron_content), "全部网点", "营业网点", "ATM");
        TapTargets.tapText(types, "营业网点");
        assertEquals("营业网点", ((TextView) activity.findViewById(R.id.search_map)).getText().toString());
        assertEquals("net", activity.filterType);

        TapTargets.tap(activity.findViewById(R.id.search_range));
        assertOneUnderAnother((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rangelist),
                "500米", "1公里", "2公里", "5公里");
    }

    /** 银行查询's distance button: its popup ticks the distance in use, 1公里 at first; 2公里 picked names the button and searches 2 km around, and the popup opened again ticks 2公里. */
    @Test
    public void pickedDistanceNamesTheButtonAndIsTicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewMessageActivityTest.bundledBanks(app);
        com.zalrorix.dallanex.StartApp.locateAt(app, 39.9, 116.4);
        SearchActivity activity = (SearchActivity) TapTargets.open(SurroundPromoteActivityTest.fromHomeShortcut(R.string.main_bank_search));
        TextView button = (TextView) activity.findViewById(R.id.search_range);
        try {
            TapTargets.tap(button);
            assertEquals(Arrays.asList("1公里"), tickedDistances(app));
            TapTargets.tapText(shadowOf(app).getLatestPopupWindow().getContentView(), "2公里");
            assertEquals("2公里", button.getText().toString());
            LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("抱歉！2公里内没有"));

            TapTargets.tap(button);
            assertEquals(Arrays.asList("2公里"), tickedDistances(app));
        } finally {
            SelectRangeActivity.setRange(0);
        }
    }

    /** The distance rows of the popup shown last whose tick shows. */
    private static List<String> tickedDistances(Application app) {
        LinearLayout rows = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rangelist);
        List<String> ticked = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View tick = rows.getChildAt(i).findViewById(R.id.itemImg);
            if (tick.isShown() && tick.getWidth() > 0 && tick.getHeight() > 0) {
                ticked.add(((TextView) rows.getChildAt(i).findViewById(R.id.netTypeText)).getText().toString());
            }
        }
        return ticked;
    }

    /** The popup's rows read so, each wholly on the screen's width and below the one before, and each a tap target. */
    private static void assertOneUnderAnother(LinearLayout rows, String... texts) {
        TapTargets.assertNamed(rows.getRootView());
        assertEquals(Arrays.asList(texts), TapTargets.shownTexts(rows));
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int below = Integer.MIN_VALUE;
        for (int i = 0; i < rows.getChildCount(); i++) {
            int[] at = new int[2];
            rows.getChildAt(i).getLocationOnScreen(at);
            assertTrue(texts[i] + " at " + at[0] + "," + at[1], at[0] >= 0 && at[0] + rows.getChildAt(i).getWidth() <= width && at[1] >= below);
            below = at[1] + rows.getChildAt(i).getHeight();
        }
    }
}
