/*
 * Handles the cancel button of the repay-day wheel dialog. It puts selectedDay back to
 * originalDay, clears skipResult and closes dialogA without storing anything.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class RepayDayCancelListener implements View.OnClickListener {
	final CardAlarmTracker owner;

	RepayDayCancelListener(CardAlarmTracker tracker) {
		this.owner = tracker;
	}

	@Override
	public final void onClick(View view) {
		int originalDay = this.owner.activity.originalDay;
		this.owner.activity.selectedDay = originalDay;
		this.owner.activity.skipResult = false;
		this.owner.activity.dialogA.cancel();
	}
}
