package com.zalrorix.dallanex.yxbutil;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The paging state shared by the drag grids of one screen. */
public final class DragState {
    public static int pageCount;
    /** True from a page switch asked by a drag until the switch has settled. */
    public static boolean animating;

    private DragState() {
    }

    /** A new screen of drag grids starts with no pages and no page switch under way. */
    public static void init(Activity activity) {
        pageCount = 0;
        animating = false;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
