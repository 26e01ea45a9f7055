/*
 * Handles the only item in an alarm row's long-press menu. It deletes that alarm's row through the
 * content resolver, cancels its scheduled alarm, shows a toast and broadcasts "clock action".
 * Everything is reached through the AlarmLongClickListener that opened the dialog, whose adapter
 * leads back to the RepayClockActivity. If no alarms remain for the activity's repayNames, the
 * list is hidden and the empty view is shown with its loading animation.
 */
package com.zalrorix.dallanex;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.clock.AlarmContract;
import com.zalrorix.dallanex.clock.AlarmQueries;

/**
 * 删除闹钟
 * @see DialogInterface.OnClickListener
 */
final class AlarmDeleteClickListener implements DialogInterface.OnClickListener
{
	/**
	 * Gives access to the alarm being deleted and, through its adapter, to the activity.
	 */
	final AlarmLongClickListener listener;
	
	AlarmDeleteClickListener(final AlarmLongClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// The row is addressed by the alarm id appended to the contract URI.
		listener.adapter.activity.getContentResolver().delete(ContentUris.withAppendedId(AlarmContract.CONTENT_URI,listener.alarm.id), "", null);
		// Type 0 is cancelled under the "repeat" tag, and every other type under "simple".
		if (listener.alarm.type == 0)
		{
			listener.adapter.activity.cancelAlarm("repeat", listener.alarm.id, listener.alarm.alert);
		}
		else
		{
			listener.adapter.activity.cancelAlarm("simple", listener.alarm.id, listener.alarm.alert);
		}
		Toast.makeText(listener.adapter.activity, "闹钟删除成功", Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent("clock action");
		listener.adapter.activity.sendBroadcast(intent);
		
		// Recounts the remaining alarms for the activity's repayNames. The cursor is closed right
		// after counting.
		final Cursor cursor = AlarmQueries.queryByBankIds(listener.adapter.activity.getContentResolver(), listener.adapter.activity.repayNames);
		final int count = cursor.getCount();
		cursor.close();
		// Once nothing is left, the empty state replaces the list.
		if (count <= 0) 
		{
			listener.adapter.activity.listView.setVisibility(View.GONE);
			listener.adapter.activity.emptyView.setVisibility(View.VISIBLE);
			listener.adapter.activity.loadingAnimation.start();
		}
	}
}
