/*
 * Handles the confirm button of a submit dialog in AccountDetailActivity, branching on a checkbox
 * and on whether a record exists. With the box checked, a record whose lookupTime is -1 stops with
 * a not-exists toast; any other record sends a delete broadcast and finishes, and then the checker
 * decides whether the template is submitted. With the box unchecked, a record with a time gets a
 * has-submitted toast, a delete broadcast and finish. A record without a time only gets the
 * not-exists toast.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

final class SaveConfirmClickListener implements
		DialogInterface.OnClickListener {
	final AccountDetailActivity activity;
	final CheckBox checkBox;

	SaveConfirmClickListener(AccountDetailActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			if (activity.record != null) {
				if (AccountDetailActivity
						.lookupTime(activity.record.getRecordId()) == -1L) {
					Toast.makeText(activity,
							activity.getString(R.string.submit_not_exits), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				AccountDetailActivity.sendDeleteBroadcast(activity);
				activity.finish();
			}
			// finish does not end the method, so this step runs after it too; with no record, it
			// is the only step.
			if (activity.checker.check(activity, false)) {
				AccountDetailActivity.submitSmsTemplate(activity, activity.number);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.submit_failed_has_submit), Toast.LENGTH_SHORT)
						.show();
				Toast.makeText(activity,
						activity.getString(R.string.submit_network_error), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (activity.record != null) {
			if (AccountDetailActivity.lookupTime(activity.record
					.getRecordId()) != -1L) {
				Toast.makeText(activity,
						activity.getString(R.string.submit_failed_has_submit), Toast.LENGTH_SHORT)
						.show();
				AccountDetailActivity.sendDeleteBroadcast(activity);
				activity.finish();
				return;
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.submit_not_exits), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
	}
}
