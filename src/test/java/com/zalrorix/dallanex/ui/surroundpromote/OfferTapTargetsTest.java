package com.zalrorix.dallanex.ui.surroundpromote;

import static com.zalrorix.dallanex.TapTargets.assertNamed;
import static com.zalrorix.dallanex.TapTargets.open;
import static com.zalrorix.dallanex.TapTargets.shown;
import static com.zalrorix.dallanex.TapTargets.started;
import static com.zalrorix.dallanex.TapTargets.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;
import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The offer screens as a user sees them: every tap target shows a word or picture, and tapping what names a row does what the row does. */
@RunWith(RobolectricTestRunner.class)
public class OfferTapTargetsTest {

    @Test
    public void offerDetailAddressOpensTheMap() throws Exception {
        Map<String, String> offer = new LinkedHashMap<String, String>();
        offer.put("id", "9301");
        offer.put("bank_id", "4377");
        offer.put("name", "Hill Cafe");
        offer.put("info", "Lunch 10% off");
        offer.put("address", "Hill Road 2");
        offer.put("latitude", "39.901");
        offer.put("longitude", "116.4");
        LocalServer.start().state().put("offer", offer);
        try {
            PromoteDetailActivity activity = open(PromoteDetailActivity.class, new Intent().putExtra("itemid", "9301")
                    .putExtra("bankname", "招商银行").putExtra("bankid", "4377"));
            LocalServer.await(() -> "Hill Cafe".equals(activity.nameView.getText().toString()));
            assertNamed(shown(activity));
            tapText(shown(activity), "地址：");
            assertEquals(ShowMapActivity.class.getName(), started(activity));

            // With no user, 收藏 asks to log in: the tip shows only its own two answers.
            tapText(shown(activity), "收藏");
            View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNamed(tip);
            assertFalse(tip.findViewById(R.id.btn_sure).isShown());
            tapText(tip, "去登录");
            assertEquals(DallanexLoginActivity.class.getName(), started(activity));
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9301".equals(o.get("id")));
        }
    }

    @Test
    public void sortRowsReturnTheirOrder() {
        SelectSortActivity activity = open(SelectSortActivity.class, new Intent().putExtra("type", "1"));
        assertNamed(shown(activity));
        tapText(shown(activity), "距离排序");
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void bankFilterSelectsAll() {
        ViewMessageActivityTest.bundledBanks(RuntimeEnvironment.getApplication());
        SelectFocusBankActivity activity = open(SelectFocusBankActivity.class, new Intent().putExtra("Style", "select_style")
                .putStringArrayListExtra("showitem", new ArrayList<String>(List.of("5"))));
        assertNamed(shown(activity));
        tapText(shown(activity), "全部银行");
        assertEquals("全不选", activity.selectAllText.getText().toString());
    }

    @Test
    public void routeMapBackLeaves() {
        ShowMapActivity activity = open(ShowMapActivity.class, new Intent().putExtra("lai", "39.901").putExtra("lag", "116.4")
                .putExtra("shop", "Hill Cafe").putExtra("distance", "120").putExtra("address", "Hill Road 2"));
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerSearchBackLeaves() {
        SurroundProSearchActivity activity = open(SurroundProSearchActivity.class, new Intent());
        assertNamed(shown(activity));
        tapText(shown(activity), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void correctionReasonsAreChosenByTheirNames() {
        SurroudProDebugActivity activity = open(SurroudProDebugActivity.class, new Intent().putExtra("type", "surround_pre")
                .putExtra("id", "9101").putExtra("bankname", "招商银行").putExtra("bankid", "4377").putExtra("shopname", "Hill Cafe"));
        assertNamed(shown(activity));
        tapText(shown(activity), "商户已关闭");
        assertEquals(Boolean.TRUE, activity.findViewById(R.id.v2_debug_sixth).getTag());
    }

    @Test
    public void offerAlertPlaceReopensTheOffer() {
        ShareInfo alert = new ShareInfo();
        alert.setTitle("9101");
        alert.setContent("Hill Cafe");
        alert.setTotal(2);
        alert.setPageIndex(9);
        alert.setPageSize(5);
        ResetAlertActivity activity = open(ResetAlertActivity.class, new Intent().putExtra("key_surround", alert));
        assertNamed(shown(activity));
        tapText(shown(activity), "Hill Cafe");
        assertEquals(PromoteDetailActivity.class.getName(), started(activity));
    }
}
