package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on the bill list is taken so that it does not also open the record.
 */
final class BillLongClickListener implements AdapterView.OnItemLongClickListener {

	final CardDetailActivity activity;

	BillLongClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}
