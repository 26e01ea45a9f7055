package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.ui.card.DallanexCardEdit2Activity;

/** The card row: opens the card editor to add a card. */
final class CreditNullClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	CreditNullClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, DallanexCardEdit2Activity.class));
	}
}
