package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
	final DallanexCardSettingActivity activity;
	DialogButtonListener(DallanexCardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// These ids match the ones looked up for firstOption and secondOption when the menu dialog
		// is built.
		switch (v.getId()) {
		case 2131167045:
			this.activity.dialog.dismiss();
			// Cleared after dismiss, so later readers of menuDialog must handle null.
			this.activity.dialog = null;
			break;
		case 2131167046:
			this.activity.finishCurrentAvtivity();
			break;
		default:
			break;
		}
	}
}
