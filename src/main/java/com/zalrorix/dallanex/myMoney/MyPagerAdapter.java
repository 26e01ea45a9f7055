/*
 * Pages a fixed list of views in a ViewPager, with each page's view serving as its own key. A view
 * is added to the container when its page is instantiated and removed by position when it is
 * destroyed, and isViewFromObject matches by identity.
 */
package com.zalrorix.dallanex.myMoney;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	/**用来显示的视图*/
	public List<View> pageViews;

	/**
	 * Leaves pageViews null, so it must be assigned before the pager asks for the count or a page.
	 */
	public MyPagerAdapter() {
	}

	public MyPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}
	
	@Override
	public void destroyItem(@SuppressWarnings("unused") View container, int position, Object object) {
		((ViewPager)container).removeView(pageViews.get(position));
	}
	
	@Override
	public void finishUpdate(@SuppressWarnings("unused") View container) {
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View container) {
	}
}
