/*
 * Handles the time dialog's negative button by lowering SetAlarmActivity.isRingtonePicking,
 * leaving the stored time and the time button unchanged.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 时间选择对话框的取消事件监听实现.
 */
final class TimeDialogNegativeListener implements
            DialogInterface.OnClickListener {
	
	/**
	 * 闹钟帮助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 构造时间设置对话框取消事件的监听.
	 * @param helper 
	 *     闹钟对话框
	 */
	TimeDialogNegativeListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}
	
	/**
	 * The wheels keep their unsaved positions until the next showTimeDialog resets them.
	 */
	@Override
	public final void onClick(final DialogInterface dialog,
			            final int which) {
		SetAlarmActivity.isRingtonePicking = false;		
	}
}
