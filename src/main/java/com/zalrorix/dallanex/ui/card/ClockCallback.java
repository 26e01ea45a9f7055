package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;

/**
 * The alarm page reports an alarm set: the card list reloads to show it.
 */
final class ClockCallback implements Handler.Callback {

	final MyCardsActivity activity;

	ClockCallback(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.loadCards();
		activity.updateEmptyState();
		return false;
	}
}
