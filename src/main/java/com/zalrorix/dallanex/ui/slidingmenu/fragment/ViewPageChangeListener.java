/*
 * Page-change listener bound to a ViewPageFragment whose three callbacks are empty, so scrolling,
 * settling or selecting a pager page runs no code here.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.support.v4.view.ViewPager;

final class ViewPageChangeListener implements ViewPager.OnPageChangeListener{
    final ViewPageFragment fragment;
    ViewPageChangeListener(ViewPageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    @Override
    public final void onPageSelected(int position) {
    }
}
