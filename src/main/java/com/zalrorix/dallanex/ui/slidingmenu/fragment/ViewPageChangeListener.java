package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.support.v4.view.ViewPager;

/**
 * Page listener for the view pager. Scroll state and offset changes are ignored.
 */
final class ViewPageChangeListener implements ViewPager.OnPageChangeListener{
    final ViewPageFragment fragment;
    ViewPageChangeListener(ViewPageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onPageScrollStateChanged(int arg0) {
        
    }
    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    @Override
    public final void onPageSelected(int arg0) {
        ViewPageCallback callback = fragment.sidePanel;
    }
}
