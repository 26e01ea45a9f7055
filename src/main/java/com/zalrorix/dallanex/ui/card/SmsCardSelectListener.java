package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

final class SmsCardSelectListener implements View.OnClickListener {

	final DallanexSelectSmsCardActivity activity;
	final View view;
	final LinearLayout layout;
	SmsCardSelectListener(DallanexSelectSmsCardActivity activity,
			View view, LinearLayout layout) {
		this.activity = activity;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		this.view.setTag("selected");
		// The tag is set first so refreshRowStates sees this view as the selected one.
		DallanexSelectSmsCardActivity.refreshRowStates(this.layout);
	}

}
