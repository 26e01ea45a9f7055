package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.R;

final class DialogButtonListener implements View.OnClickListener {
	final DallanexCardSettingActivity activity;
	DialogButtonListener(DallanexCardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The ids looked up for firstButton and secondButton when the menu dialog is built.
		switch (v.getId()) {
		case R.id.firstOptionTv:
			this.activity.dialog.dismiss();
			// Cleared after dismiss, so later readers of menuDialog must handle null.
			this.activity.dialog = null;
			break;
		case R.id.secondOptionTv:
			this.activity.finishCurrentAvtivity();
			break;
		default:
			break;
		}
	}
}
