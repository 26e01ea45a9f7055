package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.ui.card.DallanexCardEditActivity;

/** The card row: opens the add-card flow, as the home card list's add button does. */
final class CreditNullClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	CreditNullClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, DallanexCardEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", String.valueOf(4096));
		activity.startActivity(intent);
	}
}
