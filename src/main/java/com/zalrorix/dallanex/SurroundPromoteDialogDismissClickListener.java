/*
 * Click listener that only dismisses the CustomDialog it was built with; it changes no preference
 * and no activity state.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class SurroundPromoteDialogDismissClickListener implements View.OnClickListener {

	private final SurroundPromoteActivity activity;

	private final CustomDialog dialog;

	SurroundPromoteDialogDismissClickListener(SurroundPromoteActivity argActivity, CustomDialog argDialog) {
		activity = argActivity;
		dialog = argDialog;
	}

	@Override
	public void onClick(View argView) {
		dialog.dismiss();
	}
}
