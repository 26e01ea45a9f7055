package com.zalrorix.dallanex.myMoney;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * pageViews must be set before the pager asks for a count; page positions index straight into it.
 */
public class MyPagerAdapter extends PagerAdapter {
	/**用来显示的视图*/
	public List<View> pageViews;

	public MyPagerAdapter() {
	}

	public MyPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}
	
	@Override
	public void destroyItem(@SuppressWarnings("unused") View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView(pageViews.get(arg1));
	}
	
	@Override
	public void finishUpdate(@SuppressWarnings("unused") View arg0) {
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}
	/**
	 * The view itself is the page key, which is why isViewFromObject compares by identity.
	 */
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager)arg0).addView(pageViews.get(arg1), 0);
		return pageViews.get(arg1);
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	
	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to apply.
		return null;
	}
	
	@Override
	public void startUpdate(View arg0) {
	}
}
