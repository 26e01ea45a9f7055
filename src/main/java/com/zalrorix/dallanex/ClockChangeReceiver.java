package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.clock.timeout.AlarmRescheduler;

/**
 * 闹钟刷新广播接收者
 * @see BroadcastReceiver
 */
final class ClockChangeReceiver extends BroadcastReceiver
{
	final RepayClockActivity activity;
	
	private ClockChangeReceiver(final RepayClockActivity activity)
	{
		this.activity=activity;
	}
	
	/**
	 * marker is ignored; this constructor only calls the private one.
	 */
	ClockChangeReceiver(final RepayClockActivity activity, final byte marker)
	{
		this(activity);
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) 
	{
		// Only flushAction is handled, and only while needsReminder is true.
		if (intent.getAction().equals(activity.flushAction))
		{
			if(activity.needsReminder == true)
			{
				// Cleared first, so a redraw sends flushAction again only while rows are stale.
				RepayClockActivity.clearReminderFlag(activity);
				// Alarms are reloaded and rescheduled before the adapter redraws.
				activity.refreshAlarms();
				new AlarmRescheduler(activity).recalculateAll();
				activity.adapter.notifyDataSetChanged();	
			}
		}
	}

}
