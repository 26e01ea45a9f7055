/*
 * Extends the empty DSLVFragment with a long-click listener field built around this fragment;
 * onActivityCreated only defers to the base class.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Bundle;
import android.widget.AdapterView;

public class DSLVFragmentClicks extends DSLVFragment {

	AdapterView.OnItemLongClickListener itemLongClickListener = new DslvLongClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
