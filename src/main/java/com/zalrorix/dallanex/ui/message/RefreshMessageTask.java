/*
 * Background deletion for OrderByBankView. It shows the deleting dialog, consumes the deletion
 * state staged on the view, and dismisses the dialog when done. pendingId is deleted through
 * queryDao for type 1 or bankDao for type 2, and selectedBankId is deleted through both DAOs.
 * Cached images for pendingBankIds are cleared. Each value is reset after use, and pendingType
 * returns to 0.
 */
package com.zalrorix.dallanex.ui.message;

import android.os.AsyncTask;

final class RefreshMessageTask extends AsyncTask {

	final OrderByBankView bankView;

	private RefreshMessageTask(OrderByBankView view)
	{
		bankView = view;
	}

	RefreshMessageTask(OrderByBankView view, byte marker)
	{
		this(view);
	}

	protected final void onPreExecute() {

		bankView.showDeletingDialog();
	}

	protected final Object doInBackground(Object params[])
	{
		// pendingId is nulled after the type-1 delete, so the type-2 branch cannot run again for
		// the same id.
		if (bankView.pendingId != null && bankView.pendingType == 1) {
			bankView.queryDao.deleteByAddress(bankView.pendingId);
			bankView.pendingId = null;
		}
		if (bankView.pendingId != null && bankView.pendingType == 2) {
			bankView.bankDao.deleteByAddress(bankView.pendingId);
			bankView.pendingId = null;
			if (bankView.pendingNumbers.size() > 0)
				bankView.pendingNumbers.clear();
		}
		if (bankView.selectedBankId != null) {
			bankView.queryDao.deleteByBankId(bankView.selectedBankId);
			bankView.bankDao.deleteByBankId(bankView.selectedBankId);
			bankView.selectedBankId = null;
			if (bankView.pendingNumbers.size() > 0)
				bankView.pendingNumbers.clear();
		}
		if (bankView.pendingBankIds.size() > 0) {
			PushImageLoader.clearCachedImages(bankView.pendingBankIds);
			bankView.pendingBankIds.clear();
		}
		bankView.pendingType = 0;
		return Boolean.valueOf(true);
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// Only the dialog is closed here; the row list itself is not rebuilt by this task.
		bankView.dismissDeletingDialog();
	}
}
