/*
 * Shows card type names from a string array, one title per row. getItem returns null and every id
 * is 0, so a click handler must index the array by position.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

/**
 * 卡类型适配器
 */
final class CardTypeAdapter extends BaseAdapter {
	final CardSelectTypeActivity activity;
	private String[] items = null;

	public CardTypeAdapter(CardSelectTypeActivity activity, String[] typeName) {
		super();
		this.activity = activity;
		this.items = typeName;
	}

	@Override
	public final int getCount() {
		// The array must not be null.
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused and only their title text is replaced.
		if (view == null) {
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.c_dallanex_entry_card_type_list_item, null);
		}

		TextView title = (TextView) view.findViewById(R.id.tx_cardtype_title);
		// The null check lets a row layout without the title view still be returned, just without
		// text.
		if (title != null) {
			title.setText(items[position]);
		}
		return view;
	}
}
