/*
 * Cancel listener that resets AppState.isLoginShown and AppState.shareInProgress to false and
 * keeps a reference to its owning CancelableDialog.
 */
package com.zalrorix.dallanex.dialog;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;

final class CancelableDialogCancelListener implements DialogInterface.OnCancelListener {
	final CancelableDialog owner;

	CancelableDialogCancelListener(CancelableDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		AppState.isLoginShown = false;
		AppState.shareInProgress = false;
	}
}
