package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.view.View;

/**
 * Turns the menu off and hides the tip, then clears the index cover flag.
 */
final class CollapseClickListener implements View.OnClickListener {
    final SlidingActivity activity;

    CollapseClickListener(final SlidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.menuEnabled = false;
        this.activity.tipLayout.setVisibility(View.GONE);
        SlidingActivity.clearIndexCover(this.activity);
    }
}
