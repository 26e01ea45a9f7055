/*
 * Dialog cancel listener that finishes the owning ActivityDialog, so cancelling the message dialog
 * also ends its host activity.
 */
package com.zalrorix.dallanex.dialog;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final ActivityDialog activity;

	FinishOnCancelListener(ActivityDialog activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
