/*
 * Handles the two buttons of the alarm-close dialog built by SettingDialogHelper, using the
 * Boolean tag set there. True (ok) stores alarm state 1 for the card, sends 222 and closes the
 * dialog. False (cancel) toggles the switch back and closes the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;

final class CardSwitchClickListener implements View.OnClickListener {
	final SettingDialogHelper owner;

	CardSwitchClickListener(SettingDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public final void onClick(View view) {
		// A view without a Boolean tag throws a NullPointerException or a ClassCastException here.
		boolean flag = ((Boolean) view.getTag()).booleanValue();
		if (flag) {
			CardDao.init();
			CardDao.updateAlarmState(this.owner.cardNo, 1);
			this.owner.handler.sendEmptyMessage(222);
			this.owner.dialog.cancel();
		} else {
			this.owner.toggleButton.toggle();
			this.owner.dialog.cancel();
		}
	}
}
