/*
 * Shows a fixed list of views as ViewPager pages, adding a position's view on demand and removing
 * the same view later.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DallanexSharePageAdapter extends PagerAdapter {

	private List<View> views = null;
	
	public DallanexSharePageAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching works because instantiateItem returns the page view itself as the page's key
		// object.
		return view == object;
	}

}
