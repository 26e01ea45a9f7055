/*
 * Handles the time dialog's confirm button. It reads the hour and minute wheels from
 * ClockDialogHelper, stores them in the shared SortParams, shows them as H:MM on the time button
 * and lowers SetAlarmActivity.isRingtonePicking.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 时间选择对话框的事件监听实现.
 */
final class TimeDialogConfirmListener implements
            DialogInterface.OnClickListener {
	
	/**
	 * 闹钟帮助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 闹钟按键控件.
	 */
	final TextView view;
	
	
	/**
	 * 初始化方法，主要实现闹钟帮助类
	 * 以及提醒时间TextView参数的初始化.
	 * @param helper 
	 *     闹钟帮助类.
	 * @param view 
	 *     当前时间按钮控件.
	 */
	TimeDialogConfirmListener(final ClockDialogHelper helper,
            final TextView view) {
		this.helper = helper;
		this.view = view;
	}

	
	/**
	 * 时间对话框确定事件处理逻辑.
	 * @param dialog 
	 *     定点执行的对话框.
	 * @param which 
	 *     当前对话框退出参数.
	 */
	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		// The item text is parsed as in the date dialog; with the 0–23 range it equals the index.
		int hour = Integer.parseInt(
				helper.hourWheel.getItemText(
						helper.hourWheel.getCurrentIndex()));
		
		int minute = Integer.parseInt(
				helper.minuteWheel.getItemText(
						helper.minuteWheel.getCurrentIndex()));
		
		//设置提醒时间变量
		this.helper.alarmSetting.pageSize = hour;
		// Hour goes to pageSize and minute to currentPage, the fields showTimeDialog reads to
		// reopen the wheels.
		this.helper.alarmSetting.currentPage = minute;
		String strMin = String.valueOf(minute);
		// Only the minutes are zero-padded, so hour 7 and minute 5 show as 7:05, while 14 and 30
		// show as 14:30.
		if (minute < 10) {
			strMin = "0"+String.valueOf(minute);
		}
		
		this.view.setText(String.valueOf(hour) + ":" + strMin);
		
		SetAlarmActivity.isRingtonePicking = false;
	}
}
