/*
 * Closes the bank search screen when its header back button is tapped, sending no result back.
 */
package com.zalrorix.dallanex.bank;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final BankListSearchActivity activity;

	FinishClickListener(BankListSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
