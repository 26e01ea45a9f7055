/*
 * Dialog dismiss listener that writes false to the first_in_promote preference each time its
 * dialog closes. SurroundPromoteConfirmClickListener writes the same key.
 */
package com.zalrorix.dallanex;

import android.content.DialogInterface;

final class SurroundPromoteDismissListener implements DialogInterface.OnDismissListener {

	final SurroundPromoteActivity activity;

	SurroundPromoteDismissListener(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onDismiss(DialogInterface argDialog) {
		PreferencesManager.putBoolean("first_in_promote", false);
	}
}
