/*
 * Handles the answers to the update-required dialog that SettingRequestCallback shows when
 * isVersionBehind is true. The helper passed in is the one that ran checkUpdates for that
 * response.
 */
package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.yxb.dialogs.DialogCallback;

final class SettingConfirmListener implements DialogCallback {
	@Override
	public final void onConfirm() {
		// Confirm starts the update with the activity's updateFinishCallback. Cancel only
		// clears isLoginShown.
		helper.startUpdate(owner.activity.updateFinishCallback);
	}

	@Override
	public final void onCancel() {
		AppState.isLoginShown = false;
	}

	SettingConfirmListener(SettingRequestCallback owner, final SettingDialogHelper helper) {
		this.owner = owner;
		this.helper = helper;
	}

	final SettingRequestCallback owner;
	final SettingDialogHelper helper;
}
