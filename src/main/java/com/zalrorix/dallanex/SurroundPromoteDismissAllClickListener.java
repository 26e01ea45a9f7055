package com.zalrorix.dallanex;

import android.view.View;

final class SurroundPromoteDismissAllClickListener implements View.OnClickListener {

	private final SurroundPromoteActivity activity;

	SurroundPromoteDismissAllClickListener(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onClick(View argView) {
		if (activity.bankPopup2.isShowing()) {
			activity.bankPopup2.dismiss();
		}

		if (activity.allPopup.isShowing()) {
			activity.allPopup.dismiss();
		}

		if (activity.bankPopup.isShowing()) {
			activity.bankPopup.dismiss();
		}
	}
}
