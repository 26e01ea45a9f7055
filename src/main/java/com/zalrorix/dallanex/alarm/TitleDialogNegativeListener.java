/*
 * Handles the title dialog's negative button. It lowers SetAlarmActivity.isRingtonePicking, hides
 * the soft keyboard opened for the title field and uses reflection to set the dialog's inherited
 * mShowing field to true, so the dialog closes even after a blank confirm set it to false. The
 * shown title is not touched, so the previous title stays.
 */
package com.zalrorix.dallanex.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

import java.lang.reflect.Field;

import org.zalrorix.framework.util.MaxByteLengthEditText;

/**
 * 标题输入对话框取消按钮的事件实现类.
 */
final class TitleDialogNegativeListener implements 
            DialogInterface.OnClickListener {
	
	/**
	 * 设置取消事件的辅助类 .
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 暂时存储输入文本的对话框 .
	 */
	final MaxByteLengthEditText text;
	
	/**
	 * 标题输入对话框取消事件构造器
	 * @param helper 
	 *     闹钟帮助控制器
	 * @param text 
	 *     输入文本控件对话框
	 */
	TitleDialogNegativeListener(final ClockDialogHelper helper,
			final MaxByteLengthEditText text) {
		this.helper = helper;
		this.text = text;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		SetAlarmActivity.isRingtonePicking = false;
    	
		//隐藏软键
 		InputMethodManager imm = (InputMethodManager) helper.context
 		.getSystemService(Context.INPUT_METHOD_SERVICE); 
     	// The keyboard belongs to the title field's window, so its token is the one passed.
     	imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
 		
 		//输入对话框关闭
 		Field field;
 		try {
 			field = dialog.getClass().getSuperclass()  
 			        .getDeclaredField("mShowing");
 			field.setAccessible(true);  
 			// A failed reflective lookup or write is logged and ignored; the title stays unchanged
 			// either way.
 			field.set(dialog, true); 
 		} catch (Exception e) {
 			LogWriter.printLog(Log.WARN, ClockDialogHelper.TAG, 
 					"权限异常");
 			e.printStackTrace();
 		}  
	}
}
