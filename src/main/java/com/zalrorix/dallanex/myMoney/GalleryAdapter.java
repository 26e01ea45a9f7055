package com.zalrorix.dallanex.myMoney;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.zalrorix.dallanex.myMoney.model.AccountQuery;

import java.util.ArrayList;

/**
 * One page per currency, showing its income and outcome totals.
 */
final class GalleryAdapter extends BaseAdapter {
	final AccountRecordActivity activity;
	final ArrayList items;
	final Gallery gallery;

	GalleryAdapter(AccountRecordActivity activity, ArrayList items, Gallery gallery) {
		this.activity = activity;
		this.items = items;
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		AccountQuery item = (AccountQuery) items.get(position);
		view.setText(item.getCurrency() + "\n收入 " + item.getIncome() + "\n支出 " + item.getOutcome());
		return view;
	}
}
