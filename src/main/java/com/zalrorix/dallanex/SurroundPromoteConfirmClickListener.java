/*
 * Confirm button of the promotion page's prompt dialog: a click writes false to the
 * first_in_promote preference, then dismisses the PromptDialog given at construction.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dialog.PromptDialog;

final class SurroundPromoteConfirmClickListener implements View.OnClickListener {

	final SurroundPromoteActivity activity;

	final PromptDialog dialog;

	SurroundPromoteConfirmClickListener(SurroundPromoteActivity argActivity, PromptDialog argDialog) {
		activity = argActivity;
		dialog = argDialog;
	}

	@Override
	public void onClick(View argView) {
		PreferencesManager.putBoolean("first_in_promote", false);
		dialog.dismiss();
	}
}
