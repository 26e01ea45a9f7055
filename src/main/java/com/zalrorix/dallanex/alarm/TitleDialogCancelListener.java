/*
 * Lowers SetAlarmActivity.isRingtonePicking when the title dialog is cancelled, and leaves the
 * shown title unchanged.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

/**
 * 标题输入对话框cancel事件监听.
 */
final class TitleDialogCancelListener implements 
             DialogInterface.OnCancelListener {
	
	/**
	 * 实现该事件的类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 闹钟上下文设置.
	 * @param helper 
	 *     当前上下文对象
	 */
	TitleDialogCancelListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}
	
	/**
	 * Runs for back or an outside touch, not for either button.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		SetAlarmActivity.isRingtonePicking = false;
	}
}
