/*
 * Confirm button of the bank long-press delete dialog. It stages the bank's id and URLs on the
 * bank view, starts RefreshMessageTask to delete them off the UI thread, and closes the dialog.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DeleteDialogConfirmListener implements View.OnClickListener {
	final BankLongPressListener listener;
	final CustomDialog dialog;

	DeleteDialogConfirmListener(BankLongPressListener longPressListener, CustomDialog customDialog)
	{
		listener = longPressListener;
		dialog = customDialog;
	}

	public final void onClick(View view)
	{	
		
		// RefreshMessageTask deletes by selectedBankId and clears cached images for
		// pendingBankIds, so both must be set before execute.
		listener.bankView.selectedBankId = listener.bankId;
		listener.bankView.pendingBankIds = listener.bankView.queryDao.getUrlsByBankId(listener.bankId);
		RefreshMessageTask refreshTask = new RefreshMessageTask(listener.bankView,(byte) 0);
		refreshTask.execute(new String[]{""});
		dialog.dismiss();
	}

}
