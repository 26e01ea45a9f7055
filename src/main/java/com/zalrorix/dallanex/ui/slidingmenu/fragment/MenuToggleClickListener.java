/*
 * Closes the sliding menu on click by calling closeMenu on the hosting activity, which must be a
 * SlidingActivity or the cast throws.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

final class MenuToggleClickListener implements View.OnClickListener {

    final HomeCardFragment fragment;

    MenuToggleClickListener(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((SlidingActivity) fragment.getActivity()).closeMenu();
    }
}
