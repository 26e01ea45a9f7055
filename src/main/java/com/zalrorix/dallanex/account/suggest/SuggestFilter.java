/*
 * Filter for SuggestAdapter that does no matching: any constraint returns the adapter's current
 * items, and publishing either refreshes the adapter or marks it invalid when the list is empty.
 */
package com.zalrorix.dallanex.account.suggest;

import android.widget.Filter;

import java.util.ArrayList;

final class SuggestFilter extends Filter {

	final SuggestAdapter adapter;

	SuggestFilter(SuggestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence arg0) {
		FilterResults results = new FilterResults();
		// A null list is replaced with an empty one, so count comes out as 0 instead of failing.
		if (null == adapter.items) {
			adapter.items = new ArrayList<String>();
		}
		results.values = adapter.items;
		results.count = adapter.items.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence arg0, FilterResults results) {
		// A result with count 0 invalidates the adapter rather than signalling a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
