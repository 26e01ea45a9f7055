/*
 * Handles the delete and save buttons of AccountDetailActivity, telling them apart by each view's
 * tag string. Delete opens the activity's delete dialog. Save copies the trimmed remark onto the
 * record, stores it, broadcasts the new remark and then closes the screen.
 */
package com.zalrorix.dallanex.myMoney;

import android.view.View;

final class AccountActionClickListener implements View.OnClickListener {
	final AccountDetailActivity activity;

	AccountActionClickListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag().equals("delete")) {
			AccountDetailActivity.showDeleteDialog(activity, activity.number);
		} else if (v.getTag().equals("save")) {
			MyMoneyManager.getInstance();
			if (activity.record != null) {
				activity.record
						.setRemark(activity.editText.getText().toString()
								.trim());
				MyMoneyManager.updateRecordData(activity.record);
				AccountDetailActivity.sendUpdateBroadcast(activity,
						activity.editText.getText().toString().trim());
			}
			// Finish runs even when there is no record, so save closes the screen in every case.
			activity.finish();
		}
	}
}
