/*
 * Adapter behind an auto-complete suggestion list. Callers fill the public items list, and getView
 * shows each string in a recycled row. getFilter lazily creates one SuggestFilter, which hands
 * items back unchanged and triggers a refresh.
 */
package com.zalrorix.dallanex.account.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成功能的候选项列表适配器
 */
public final class SuggestAdapter extends BaseAdapter implements Filterable {
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private SuggestFilter filter;
	/**
	 * Public so SuggestFilter and callers can read or replace it; the null checks in getCount and
	 * getItem cover a caller setting it to null.
	 */
	public List<String> items;
	private Context context;

	public SuggestAdapter(Context context) {
		this.context = context;
		items = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SuggestFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is passed in; otherwise a new row is inflated without
		// a parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_suggest_list, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_suggest))
				.setText(items.get(position));
		return convertView;
	}

}
