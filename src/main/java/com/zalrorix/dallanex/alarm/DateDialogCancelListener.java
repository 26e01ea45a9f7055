/*
 * Lowers SetAlarmActivity.isRingtonePicking when the date dialog is cancelled by back or an
 * outside touch, and leaves the alarm values unchanged.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 日期选择对话框的Cancel事件监听实现.
 */
final class DateDialogCancelListener implements
            DialogInterface.OnCancelListener {
	
	/**
	 * 用于实现日期选择对话框cancel时的事件.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 日期选择对话框Cancel事件监听类.
	 * @param helper 
	 *     当前日期选择对话框上下文.
	 */
	DateDialogCancelListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}
	
	/**
	 * Runs instead of either button listener, so no date is written.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		SetAlarmActivity.isRingtonePicking = false;
	}
}
