package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

/**
 * One cell of the older bank-service page: when made it stands on the page's item list and puts its
 * icon and name in the page's 3-column grid; a tap opens its screen.
 */
abstract class ServiceItem implements View.OnClickListener {
	protected final Activity activity;

	ServiceItem(Activity activity, int icon, String name) {
		this.activity = activity;
		putOnPage(icon, name);
	}

	final void putOnPage(int icon, String name) {
		BankServiceActivity.addItem(this);
		TextView cell = new TextView(activity);
		cell.setText(name);
		cell.setGravity(Gravity.CENTER);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		cell.setOnClickListener(this);
		((GridLayout) activity.findViewById(R.id.gridview)).addView(cell);
	}

	/** The screen the cell opens, or null for a cell that opens none. */
	abstract Intent target();

	@Override
	public final void onClick(View view) {
		Intent intent = target();
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
