/*
 * Long-press handler for an alarm row. It shows a dialog titled 信息选项 with the single item 删除闹钟,
 * and AlarmDeleteClickListener handles that choice. The adapter and alarm are kept as fields so
 * that listener can reach the activity and the alarm to delete.
 */
package com.zalrorix.dallanex;

import android.app.AlertDialog;
import android.view.View;

import com.zalrorix.dallanex.clock.Alarm;

/**
 * 长按闹钟Item弹出菜单
 * @see View.OnLongClickListener
 */
final class AlarmLongClickListener implements View.OnLongClickListener
{
	final AlarmListAdapter adapter;
	final Alarm alarm;
	
	AlarmLongClickListener(final AlarmListAdapter adapter, final Alarm alarm)
	{
		this.adapter = adapter;
		this.alarm = alarm;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				adapter.activity);
		builder.setTitle("信息选项");

		final String[] deleteItems = { "删除闹钟" };

		builder.setItems(deleteItems, new AlarmDeleteClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Returning true consumes the long press, so the row's click action does not also fire.
		return true;
	}
	
}
