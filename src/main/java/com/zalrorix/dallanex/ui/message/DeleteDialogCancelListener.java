/*
 * Cancel button of the bank long-press delete dialog. It only dismisses the dialog, so none of the
 * bank view's deletion state is touched.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DeleteDialogCancelListener implements View.OnClickListener {
	final BankLongPressListener listener;
	final CustomDialog dialog;
	DeleteDialogCancelListener(BankLongPressListener longPressListener, CustomDialog customDialog)
	{
		listener = longPressListener;
		dialog = customDialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();

	}
}
