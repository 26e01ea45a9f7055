/*
 * Serves the owning ViewPageFragment's pages list to a pager as fragments, reading the list on
 * every call so that the page count and items follow its current contents.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPageAdapter extends FragmentPagerAdapter {

	final ViewPageFragment owner;
	
	public ViewPageAdapter(ViewPageFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }
 
    @Override
    public int getCount() {
        return this.owner.pages.size();
    }
 
    @Override
    public Fragment getItem(int position) {
    	if (position < this.owner.pages.size()) {
    		return this.owner.pages.get(position);
    	}
    	else {
    		// A position at or beyond the list size falls back to the first page.
    		return this.owner.pages.get(0);
    	}
    }
}
