/*
 * Dismiss listener for AccountDetailActivity; its onDismiss body is empty, so closing the dialog
 * triggers nothing here.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AccountDetailActivity activity;

	DialogDismissListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
