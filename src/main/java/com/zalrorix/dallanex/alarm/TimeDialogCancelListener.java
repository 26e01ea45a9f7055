/*
 * Lowers SetAlarmActivity.isRingtonePicking when the time dialog is cancelled by back or an
 * outside touch, and leaves the stored hour and minute unchanged.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 时间选择对话框Cancel事件监听实现.
 */
final class TimeDialogCancelListener implements
            DialogInterface.OnCancelListener {
	
	/**
	 * ClockDialogHelper辅助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 时间选择对话框Cancel事件监听类
	 * @param helper 
	 *     当前时间选择对话框上下文.
	 */
	TimeDialogCancelListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}
	
	/**
	 * Cancel事件处理逻辑.
	 * @param dialog 
	 *     定点对话框.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Runs instead of either button listener, so no time is written.
		SetAlarmActivity.isRingtonePicking = false;
	}
}
