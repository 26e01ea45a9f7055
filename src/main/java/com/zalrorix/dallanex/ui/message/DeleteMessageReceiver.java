package com.zalrorix.dallanex.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.ui.message.data.MessageRecord;

final class DeleteMessageReceiver extends BroadcastReceiver
{

	final DeleteMessageByBankActivity activity;

	private DeleteMessageReceiver(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	DeleteMessageReceiver(DeleteMessageByBankActivity context, byte marker)
	{
		this(context);
	}

	/**
	 * Any broadcast resets the page: every record is unselected, and the select-all label and icon
	 * are set to the fixed values below.
	 */
	public final void onReceive(Context context, Intent intent)
	{
		DeleteMessageByBankActivity.clearAllSelections(activity);
		DeleteMessageByBankActivity.setSelectionPanel(activity, activity.selectPanel);
		int n = 0;
		while (n < activity.records.size()) {
			((MessageRecord) activity.records.get(n)).setSelected(false);
			n++;
		}
		activity.refreshSelection();
		activity.selectAllText.setText("\u5168\u9009");
		activity.selectAllIcon.setImageResource(0x7f02014f);
	}

}
