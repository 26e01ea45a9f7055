package com.zalrorix.dallanex.ui.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.cardManager.CardManager;

/**
 * Card and account changes: the card list reloads; while cards are being scanned the scan's
 * progress shows.
 */
final class CardReceiver extends BroadcastReceiver {

	final MyCardsActivity activity;

	CardReceiver(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CardManager.ACTION_CARDS_SCANNED.equals(intent.getAction())) {
			MyCardsActivity.showScanProgressIfScanning(activity);
		}
		MyCardsActivity.refreshWithAnimation(activity);
		activity.updateEmptyState();
	}
}
