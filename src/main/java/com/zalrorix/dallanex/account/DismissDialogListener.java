/*
 * Negative button of the bind screen's dialog: it dismisses the dialog stored on the activity and
 * does nothing when none is set.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListener implements OnClickListener {
	final BindMobileNumberActivity activity;

	DismissDialogListener(BindMobileNumberActivity bindMobileNumberActivity) {
		this.activity = bindMobileNumberActivity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (activity.dialog!= null) {
			activity.dialog.dismiss();
		}
	}
}
