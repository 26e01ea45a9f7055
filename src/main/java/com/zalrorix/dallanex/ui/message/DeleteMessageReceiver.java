/*
 * Broadcast receiver that resets DeleteMessageByBankActivity's selection state. It zeroes the
 * selected count, unselects every record and reloads the list. It then puts the select-all control
 * back to its unchecked text and icon.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.R;

final class DeleteMessageReceiver extends BroadcastReceiver
{

	final DeleteMessageByBankActivity activity;

	private DeleteMessageReceiver(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	/**
	 * The byte argument is ignored; it only makes the private constructor reachable from the
	 * package.
	 */
	DeleteMessageReceiver(DeleteMessageByBankActivity context, byte marker)
	{
		this(context);
	}

	public final void onReceive(Context context, Intent intent)
	{
		activity.resetSelectedCount();
		activity.updateSelection(activity.selectedCount);
		int n = 0;
		while (n < activity.messageRecords.size()) {
			activity.messageRecords.get(n).setSelected(false);
			n++;
		}
		activity.loadMessages();
		activity.leftText.setText("\u5168\u9009");
		activity.leftIcon.setImageResource(R.drawable.msg_check_off);
	}

}
