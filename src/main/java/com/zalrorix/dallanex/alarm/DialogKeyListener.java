/*
 * Handles keys on the title dialog. Back, home and search lower SetAlarmActivity.isRingtonePicking
 * and use reflection to set the dialog's inherited mShowing field to true, undoing the false that
 * TitleDialogConfirmListener writes after a blank title so the dialog can close again.
 */
package com.zalrorix.dallanex.alarm;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

import java.lang.reflect.Field;

/**
 * 标题输入对话框KEY事件监听实现类.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	/**
	 * 事件监听辅助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 标题输入对话框KEY事件监听类 .
	 * @param helper 
	 *     当前事件辅助类
	 */
	DialogKeyListener(final ClockDialogHelper helper) {
		this.helper = helper;
	}
	

	
	@Override
	public final boolean onKey(final DialogInterface dialog,
						 final int keyCode,
						 final KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME
			    || keyCode == KeyEvent.KEYCODE_SEARCH) {
			//输入对话框关闭
			Field field;
			try {
				// The field is looked up on the parent class of the dialog's runtime class, which
				// must declare mShowing; a failed lookup or write is only logged.
				field = dialog.getClass().getSuperclass()  
				        .getDeclaredField("mShowing");
				field.setAccessible(true);  
				field.set(dialog, true); 
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, ClockDialogHelper.TAG, 
						"权限异常");
				e.printStackTrace();
			}  
			SetAlarmActivity.isRingtonePicking = false;
		}
		// Returning false lets the dialog's default key handling run, so back still cancels it.
		return false;
	}
}
