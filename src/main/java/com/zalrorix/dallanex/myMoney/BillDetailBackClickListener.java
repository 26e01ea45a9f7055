/*
 * Closes BillDetailInfoActivity when its back control is tapped.
 */
package com.zalrorix.dallanex.myMoney;

import android.view.View;

final class BillDetailBackClickListener implements View.OnClickListener {
	final BillDetailInfoActivity activity;

	BillDetailBackClickListener(BillDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Reads the come_from extra from the intent that launched the detail screen.
		String comeFrom = activity.getIntent().getExtras().getString("come_from");
		if ((comeFrom != null) && (comeFrom.equals("sms_receiver"))) {
		}
		activity.finish();
	}
}
