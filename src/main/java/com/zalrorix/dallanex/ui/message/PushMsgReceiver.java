/*
 * Broadcast receiver for ViewPushMsgListActivity that refreshes the displayed messages on every
 * broadcast. For the "getPushSms" action it also reads the "currentid" int extra. It then requests
 * the push list for that single id, passed as a one-element list of its string form.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class PushMsgReceiver extends BroadcastReceiver {
	final ViewPushMsgListActivity activity;

	private PushMsgReceiver(ViewPushMsgListActivity context)
	{
		activity = context;
	}

	PushMsgReceiver(ViewPushMsgListActivity context, byte marker)
	{
		this(context);
	}

	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("getPushSms")) {
			// Bundle.getInt returns 0 when the extra is absent.
			int current_id = intent.getExtras().getInt("currentid");
			ViewPushMsgListActivity.refreshMessages(activity);
			ArrayList push_id = new ArrayList();
			push_id.add(String.valueOf(current_id));
			ViewPushMsgListActivity.requestPushList(activity, push_id);
		}
		else {
			ViewPushMsgListActivity.refreshMessages(activity);
		}
	}
}
