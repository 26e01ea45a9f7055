/*
 * When the dialog is cancelled, cancels the helper's update task with interruption allowed and
 * dismisses the dialog; when no update task exists it does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	final SettingDialogHelper owner;

	ProgressCancelListener(SettingDialogHelper outer) {
		this.owner = outer;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (owner.updateTask != null) {
			owner.updateTask.cancel(true);
			dialogInterface.dismiss();
		}
	}
}
