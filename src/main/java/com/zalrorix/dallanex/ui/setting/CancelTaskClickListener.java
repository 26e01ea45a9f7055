/*
 * On click, cancels the helper's fetch task if one exists, clears the global login-shown flag and
 * then dismisses the helper's cancelable dialog, so the dialog closes even when no task was
 * started.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.AppState;

final class CancelTaskClickListener implements View.OnClickListener {

	final SettingDialogHelper owner;

	CancelTaskClickListener(SettingDialogHelper outer) {
		this.owner = outer;
	}

	@Override
	public void onClick(View v) {
		if (owner.fetchTask != null) {
			owner.fetchTask.cancel(true);
		}
		AppState.isLoginShown = false;
		owner.cancelableDialog.dismissDialog();
	}
}
