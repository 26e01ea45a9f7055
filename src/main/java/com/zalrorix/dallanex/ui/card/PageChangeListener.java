package com.zalrorix.dallanex.ui.card;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Marks the tab of the page shown: account, bill (credit cards only), then service.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final CardDetailActivity activity;

	PageChangeListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		int last = activity.pager.getAdapter().getCount() - 1;
		boolean account = position == 0;
		boolean service = position == last;
		boolean bill = !account && !service;
		int on = activity.getResources().getColor(R.color.titlecolor);
		int off = activity.getResources().getColor(R.color.color_titletext);
		activity.actText.setTextColor(account ? on : off);
		activity.billText.setTextColor(bill ? on : off);
		activity.bsText.setTextColor(service ? on : off);
		activity.arrowImg1.setVisibility(account ? View.VISIBLE : View.GONE);
		activity.arrowImg2.setVisibility(bill ? View.VISIBLE : View.GONE);
		activity.arrowImg.setVisibility(service ? View.VISIBLE : View.GONE);
		CardDetailActivity.dismissCurrencyPopup(activity);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
