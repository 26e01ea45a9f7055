/*
 * On click, opens the sliding menu through the hosting activity, which must be a SlidingActivity
 * or the cast throws, and makes fragment.noticeIcon invisible.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

final class RightMenuClickListener implements View.OnClickListener {

    final HomeCardFragment fragment;

    RightMenuClickListener(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RightFragment rightFragment = new RightFragment();
        ((SlidingActivity) fragment.getActivity()).openMenu();
        // INVISIBLE, so the icon keeps its space.
        fragment.noticeIcon.setVisibility(View.INVISIBLE);
    }
}
