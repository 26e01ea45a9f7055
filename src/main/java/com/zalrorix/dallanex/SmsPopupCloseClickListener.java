/*
 * Close button handler for the SMS popup: a click only finishes the SmsPopupActivity passed in and
 * touches no other state.
 */
package com.zalrorix.dallanex;

import android.view.View;

final class SmsPopupCloseClickListener implements android.view.View.OnClickListener {

	final SmsPopupActivity activity;

	SmsPopupCloseClickListener(SmsPopupActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onClick(View argView) {
		activity.finish();
	}

}
