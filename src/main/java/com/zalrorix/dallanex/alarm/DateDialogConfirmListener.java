/*
 * Handles the date dialog's confirm button. It reads the three wheels held in ClockDialogHelper,
 * stores the date in the shared SortParams, shows it on the date button and then lowers
 * SetAlarmActivity.isRingtonePicking.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 日期对话框的确定按键监听实现.
 */
final class DateDialogConfirmListener 
         implements DialogInterface.OnClickListener {
	
	/**
	 * 启动该按键使能的闹钟帮助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * The date button whose text is replaced with the chosen date.
	 */
	final TextView view;
	
	/**
	 * 构造日期对话框的确定按键监听对象.
	 * @param helper 
	 *     闹钟的帮助类
	 * @param view
	 *     闹钟的日期button按键
	 */
	DateDialogConfirmListener(final ClockDialogHelper helper,
	                          final TextView view) {
		this.helper = helper;
		this.view = view;
	}
	
	
	/**
	 * 日期选择对话框确定事件的处理流程 .
	 * @param dialog 
	 *     当前对话框接口.
	 * @param id 
	 *     该按键ID.
	 */
	@Override
	public final void onClick(final DialogInterface dialog,
			            final int id) {
	
		// The item text is parsed rather than the index used, because the year wheel starts at the
		// current year: with first year Y, index 2 gives Y+2.
		int year = Integer.parseInt(
			helper.yearWheel.getItemText(
					helper.yearWheel.getCurrentIndex()));
		
		int month = Integer.parseInt(
				helper.monthWheel.getItemText(
						helper.monthWheel.getCurrentIndex()));
		
		int day = Integer.parseInt(
				helper.dayWheel.getItemText(
						helper.dayWheel.getCurrentIndex()));
		
		
		//设置当前闹钟日期变量
		this.helper.alarmSetting.startIndex = year;
		// Month and day are stored 1-based; DatePickerConfigurator subtracts 1 from each to reopen
		// the wheels on them.
		this.helper.alarmSetting.endIndex = month;
		this.helper.alarmSetting.selectedIndex = day;
		
		// 按照年月日对当前日期进行格式化显示
		this.view.setText(
				 String.valueOf(year)+"年"
				+String.valueOf(month)+"月"
				+String.valueOf(day)+"日");
		
		SetAlarmActivity.isRingtonePicking = false;
		
		
	}
}
