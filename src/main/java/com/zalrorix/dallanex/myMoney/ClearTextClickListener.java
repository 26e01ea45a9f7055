/*
 * Empties the remark edit text of AccountDetailActivity when its clear control is tapped.
 */
package com.zalrorix.dallanex.myMoney;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final AccountDetailActivity activity;

	ClearTextClickListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.editText.setText("");
	}
}
