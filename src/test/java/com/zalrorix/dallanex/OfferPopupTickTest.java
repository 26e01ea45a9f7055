package com.zalrorix.dallanex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.server.LocalServer;
import com.zalrorix.dallanex.ui.message.ViewMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The offer list's bank and type popups tick only the picked row, with a tick image, and the tick moves to the row picked next. */
@RunWith(RobolectricTestRunner.class)
public class OfferPopupTickTest {

    /** The texts of the rows whose tick shows, with an image. */
    private static List<String> ticked(LinearLayout rows) {
        List<String> ticked = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView tick = (ImageView) rows.getChildAt(i).findViewById(R.id.promote_items_position);
            if (tick.isShown() && tick.getDrawable() != null && tick.getWidth() > 0) {
                ticked.add(((TextView) rows.getChildAt(i).findViewById(R.id.promote_items_Value)).getText().toString());
            }
        }
        return ticked;
    }

    @Test
    public void popupsTickOnlyThePickedRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start().state().put("offer", SurroundPromoteActivityTest.offer("9701", "Tick Cafe", 39.901, 116.4));
        try {
            ViewMessageActivityTest.bundledBanks(app);
            StartApp.locateAt(app, 39.9, 116.4);
            SurroundPromoteActivity activity = (SurroundPromoteActivity) TapTargets.open(SurroundPromoteActivityTest.fromHomeShortcut());
            LocalServer.await(() -> !activity.itemInfo.isEmpty() && !activity.isBusy());

            // With no bank picked yet, the fallback row 其他银行 is the ticked one.
            TapTargets.tap(activity.findViewById(R.id.sp_bank));
            TapTargets.assertNamed(activity.bankListPopup.getContentView());
            assertEquals(Arrays.asList("其他银行"), ticked(activity.bankLayout));
            TapTargets.tapText(activity.bankListPopup.getContentView(), "全部银行");
            LocalServer.await(() -> !activity.isBusy());
            TapTargets.tap(activity.findViewById(R.id.sp_bank));
            assertEquals(Arrays.asList("全部银行"), ticked(activity.bankLayout));
            TapTargets.tap(activity.findViewById(R.id.sp_bank));

            TapTargets.tap(activity.findViewById(R.id.sp_style));
            TapTargets.assertNamed(activity.allPopup.getContentView());
            assertEquals(Arrays.asList("全部类型"), ticked(activity.allBankLayout));
            TapTargets.tapText(activity.allPopup.getContentView(), "酒店宾馆");
            LocalServer.await(() -> !activity.isBusy());
            TapTargets.tap(activity.findViewById(R.id.sp_style));
            assertEquals(Arrays.asList("酒店宾馆"), ticked(activity.allBankLayout));
        } finally {
            LocalServer.start().state().catalog.get("offer").removeIf(o -> "9701".equals(o.get("id")));
        }
    }
}
