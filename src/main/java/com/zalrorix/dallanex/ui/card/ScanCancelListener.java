package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

/**
 * Cancelling the scan progress dialog hides it for the rest of the scan.
 */
final class ScanCancelListener implements DialogInterface.OnCancelListener {

	final MyCardsActivity activity;

	ScanCancelListener(MyCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MyCardsActivity.dismissScanProgress(activity, activity, 0, 0);
	}
}
