package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.os.AsyncTask;

final class DeleteMessageTask extends AsyncTask {

	final DeleteMessageByBankActivity activity;

	private DeleteMessageTask(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	DeleteMessageTask(DeleteMessageByBankActivity context, byte marker)
	{
		this(context);
	}

	protected final void onPreExecute() {
		// Back cannot close the dialog while the delete runs.
		activity.progressDialog.setCancelable(Boolean.valueOf(false));
		activity.progressDialog.show();
	}

	protected final Object doInBackground(Object params[])
	{
		activity.smsHelper.deleteByAddresses(activity.smsAddresses);
		activity.pushHelper.deleteByAddresses(activity.pushAddresses);
		return ((Object) (Boolean.valueOf(true)));
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// The records are cleared, and the newMessage broadcast tells listeners to reload.
		activity.records.clear();
		Intent intent = new Intent("newMessage");
    	activity.sendBroadcast(intent);
		activity.refreshSelection();
	}
}
