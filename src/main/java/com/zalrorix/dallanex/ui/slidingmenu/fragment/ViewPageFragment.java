/*
 * Shows a tab bar above a ViewPager whose first page is a home card fragment. Two badges follow
 * stored state: the bbs dot follows a saved preference flag, and the fund dot follows the latest
 * summary from the SMS database. Tab clicks, paging and page changes are handled by helper
 * listener and adapter objects built with this fragment. Activity results are passed on to the
 * home page.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ViewPageFragment extends Fragment{
	private Togglable listener;
	private View tabBar;
	private LinearLayout tabFund;
	private ImageView fundRedDot;
	private LinearLayout tabBbs;
	ImageView bbsDot;
	private ViewPager viewPager;
	private HomeCardFragment firstPage;
	private ViewPageAdapter myAdapter;
	RightFragment rightFragment;
	ArrayList<Fragment> pages = new ArrayList<Fragment>();
	ViewPageCallback sidePanel;
	private SharedPreferences prefs = null;
	
	private void updateRedDot() {
		// fillLatestSummary fills a four-slot array. The fund dot is hidden only when the sliding
		// menu is not visible and slot 3 is null, empty or "0"; otherwise it is shown. For
		// example, slot 3 = "2" shows the dot. When the call returns false, the dot is left as it
		// was.
		String[] infos = new String[4];
		SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(getActivity());
		if (helper.fillLatestSummary(infos)) {
			if (!AppState.isSlidingVisible 
					&& (infos[3] == null || "".equals(infos[3]) || "0".equals(infos[3]))) {
				fundRedDot.setVisibility(View.INVISIBLE);
			}
			else {
				fundRedDot.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabFund.setOnClickListener(new ViewPageMenuClickListener(this));
		tabBbs.setOnClickListener(new ViewPageRefreshClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
			// Results go only to the home card page and are dropped before that page is created.
			if (firstPage != null)
				firstPage.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_page_layout, null);
		tabBar = view.findViewById(R.id.tabBar);
		tabFund = (LinearLayout) tabBar.findViewById(R.id.tabFund);
		fundRedDot = (ImageView) tabBar.findViewById(R.id.fundRedDot);
		tabBbs = (LinearLayout) tabBar.findViewById(R.id.tabBbs);
		bbsDot = (ImageView) tabBar.findViewById(R.id.bbsDot);
		
		viewPager = (ViewPager)view.findViewById(R.id.viewPager);
		// Keeps up to two pages on each side of the current one alive, so switching pages does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(2);
		
		firstPage = new HomeCardFragment();
		firstPage.setOnCardSwitchListener(listener);
		pages.add(firstPage);
		
		prefs = SlidingActivity.appContext.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		// The bbs dot stays hidden when the flag has never been saved.
		if (prefs.getBoolean("show_bbs_new", false)) {
			bbsDot.setVisibility(View.VISIBLE);
		}
		else {
			bbsDot.setVisibility(View.INVISIBLE);
		}
		updateRedDot();

		myAdapter = new ViewPageAdapter(this, getFragmentManager());
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new ViewPageChangeListener(this));
		return view;
	}

	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // On detach, the support Fragment's private child fragment manager field is cleared by
	        // reflection. A missing field or denied access is rethrown as an unchecked exception.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The fund dot is refreshed on every resume as well as at view creation.
		updateRedDot();
	}
}
