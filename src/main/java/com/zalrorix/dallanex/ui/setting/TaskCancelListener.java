/*
 * When the dialog is cancelled, cancels the helper's fetch task if present and clears the global
 * login-shown flag; unlike CancelTaskClickListener it does not dismiss the dialog itself.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;

final class TaskCancelListener implements DialogInterface.OnCancelListener {

	final SettingDialogHelper owner;

	TaskCancelListener(SettingDialogHelper outer) {
		this.owner = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.fetchTask != null) {
			owner.fetchTask.cancel(true);
		}
		AppState.isLoginShown = false;
	}
}
