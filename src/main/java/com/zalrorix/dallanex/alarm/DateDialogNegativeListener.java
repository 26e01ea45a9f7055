/*
 * Handles the date dialog's negative button by lowering SetAlarmActivity.isRingtonePicking,
 * leaving the alarm values and the date button unchanged.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 日期选择对话框取消事件监听.
 */
final class DateDialogNegativeListener implements
             DialogInterface.OnClickListener {
	
	/**
	 * 用于实现日期选择对话框取消时的事件实现类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 日期选择对话框取消事件实现类
	 * @param helper 
	 *     当前对话框上下文.
	 */
	DateDialogNegativeListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}

	
	/**
	 * 对日期选择对话框的取消事件进行处理，不向闹钟写入数据.
	 * @param dialog 
	 *     当前的日期选择对话框.
	 * @param which
	 *     当前窗口参数.
	 */
	@Override
	public final void onClick(final DialogInterface dialog,
                        final int which) {
		// The wheels keep their unsaved positions, but the next showDateDialog resets them from
		// the stored values or from today.
		SetAlarmActivity.isRingtonePicking = false;
	}
}
