/*
 * Deletes, in the background, the messages chosen in DeleteMessageByBankActivity. A non-cancelable
 * progress dialog is shown first. The numbers list is then deleted through smsDatabase and the
 * bankIds list through conversationHelper. Afterwards the records are cleared, a "newMessage"
 * broadcast is sent and the list is reloaded.
 */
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
		activity.deletingDialog.setCancelable(Boolean.valueOf(false));
		activity.deletingDialog.show();
	}

	protected final Object doInBackground(Object params[])
	{
		activity.smsDatabase.deleteByAddresses(activity.numbers);
		activity.conversationHelper.deleteByAddresses(activity.bankIds);
		return ((Object) (Boolean.valueOf(true)));
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		activity.messageRecords.clear();
		Intent intent = new Intent("newMessage");
    	activity.sendBroadcast(intent);
		activity.loadMessages();
	}
}
