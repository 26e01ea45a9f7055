/*
 * Click listener that closes each of the promotion page's three popups that is showing
 * (bankListPopup, allPopup and sortPopup), so any mix of open popups is cleared in one click.
 */
package com.zalrorix.dallanex;

import android.view.View;

final class SurroundPromoteDismissAllClickListener implements View.OnClickListener {

	private final SurroundPromoteActivity activity;

	SurroundPromoteDismissAllClickListener(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onClick(View argView) {
		if (activity.bankListPopup.isShowing()) {
			activity.bankListPopup.dismiss();
		}

		if (activity.allPopup.isShowing()) {
			activity.allPopup.dismiss();
		}

		if (activity.sortPopup.isShowing()) {
			activity.sortPopup.dismiss();
		}
	}
}
