package com.zalrorix.dallanex.ui.message;

import android.os.AsyncTask;

final class RefreshMessageTask extends AsyncTask {

	final OrderByBankView outer;

	private RefreshMessageTask(OrderByBankView context)
	{
		outer = context;
	}

	RefreshMessageTask(OrderByBankView context, byte marker)
	{
		this(context);
	}

	protected final void onPreExecute() {

		outer.showDeletingDialog();
	}

	protected final Object doInBackground(Object params[])
	{
		// The first branch sets pendingId to null, so at most one of these two address deletes
		// runs.
		if (outer.pendingId != null && outer.pendingType == 1) {
			outer.queryDao.deleteByAddress(outer.pendingId);
			outer.pendingId = null;
		}
		if (outer.pendingId != null && outer.pendingType == 2) {
			outer.bankDao.deleteByAddress(outer.pendingId);
			outer.pendingId = null;
			if (outer.pendingNumbers.size() > 0)
				outer.pendingNumbers.clear();
		}
		// A selected bank is removed through both helpers.
		if (outer.selectedBankId != null) {
			outer.queryDao.deleteByBankId(outer.selectedBankId);
			outer.bankDao.deleteByBankId2(outer.selectedBankId);
			outer.selectedBankId = null;
			if (outer.pendingNumbers.size() > 0)
				outer.pendingNumbers.clear();
		}
		if (outer.pendingBankIds.size() > 0) {
			PushImageLoader.clearCachedImages(outer.pendingBankIds);
			outer.pendingBankIds.clear();
		}
		// Reset so the next run starts with no pending address delete.
		outer.pendingType = 0;
		return Boolean.valueOf(true);
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// Only the dialog is closed here; the row list is not rebuilt.
		outer.dismissDeletingDialog();
	}
}
