/*
 * Click action for an alarm row. It opens loadsetActivity for that alarm, and it overrides
 * getContent and getElementName to describe the click for data collection. The adapter gives
 * access to the RepayClockActivity that starts the settings screen and later receives its result.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 点击闹钟Item
 * @see RepayClockDataCollect
 */
final class AlarmItemClickAction extends RepayClockDataCollect
{
	final AlarmListAdapter adapter;
	final Alarm alarm;
	
	AlarmItemClickAction(final AlarmListAdapter adapter, final Alarm alarm)
	{
		super(adapter.activity);
		this.adapter = adapter;
		this.alarm = alarm;
	}

	@Override
	public final String getContent(final View view, final ContentBuilder builder)
	{
		// The recorded content carries one name entry saying that the item click enters the alarm
		// settings page.
		builder.appendContent("name", "点击一个闹钟item进入闹钟设置页面");
		return builder.toString();
	}

	@Override
	public final void onViewClicked(View v) 
	{
		Intent intent = new Intent(adapter.activity, loadsetActivity.class);
		// The alarm id is passed as a String, not as a number.
		intent.putExtra("alarm_id", String.valueOf(alarm.id));
		intent.putExtra("style", "setstyle");
		intent.putExtra("change_sms", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// Request code 10 is what the activity sees in onActivityResult when this screen returns.
		adapter.activity.startActivityForResult(intent, 10);
	}
	
	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
