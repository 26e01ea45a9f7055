/*
 * Click listener that closes the sliding menu; the cast needs the fragment to be attached to a
 * SlidingActivity, else a ClassCastException is thrown.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

final class ViewPageMenuClickListener implements View.OnClickListener{
    final ViewPageFragment fragment;
    ViewPageMenuClickListener(ViewPageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View v) {
        ((SlidingActivity) fragment.getActivity()).closeMenu();
    }
}
