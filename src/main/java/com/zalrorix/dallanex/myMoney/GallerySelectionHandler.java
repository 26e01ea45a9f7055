package com.zalrorix.dallanex.myMoney;

import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.myMoney.model.AccountQuery;

/**
 * Choosing another currency page marks it and reloads the records in that currency.
 */
final class GallerySelectionHandler implements AdapterView.OnItemSelectedListener {
	final AccountRecordActivity activity;

	GallerySelectionHandler(AccountRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.currentIndex) {
			return;
		}
		activity.currentIndex = position;
		if (activity.galleryItems.size() > 1) {
			activity.markGroup.check(position);
		}
		AccountQuery item = (AccountQuery) activity.galleryItems.get(position);
		activity.currency = item.getCurrency();
		if (activity.loadTask != null && !activity.loadTask.isCancelled()) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = new AccountLoadTask(activity, "select");
		activity.loadTask.execute(new AccountQuery[] { item });
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
