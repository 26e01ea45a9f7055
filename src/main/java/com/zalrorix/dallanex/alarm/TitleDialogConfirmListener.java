/*
 * Handles the title dialog's confirm button. A non-blank entry, trimmed, replaces the shown title;
 * the soft keyboard is then hidden, SetAlarmActivity.isRingtonePicking is lowered and the dialog's
 * inherited mShowing field is set to true so the dialog closes. A blank entry shows a toast and
 * sets mShowing to false, which keeps the dialog open for another try, so in that case the flag
 * stays raised.
 */
package com.zalrorix.dallanex.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;

import java.lang.reflect.Field;

import org.zalrorix.framework.util.MaxByteLengthEditText;

/**
 * 标题输入对话框的确定事件监听.
 */
final class TitleDialogConfirmListener implements 
                DialogInterface.OnClickListener {
	
	/**
	 * 闹钟帮助类.
	 */
	final ClockDialogHelper helper;
	
	/**
	 * 对话框文本输入控件.
	 */
	final MaxByteLengthEditText text;
	
	/**
	 * 显示标题的TextView控件.
	 */
	final TextView view;
	
	/**
	 * 标题输入对话框确定事件实现.
	 * @param helper 
	 *     闹钟帮助类.
	 * @param text 
	 *     文本输入控件.
	 * @param view 
	 *     显示标题的TextView控件.
	 */
	TitleDialogConfirmListener(final ClockDialogHelper helper,
						final MaxByteLengthEditText text,
						final TextView view) {
		this.helper = helper;
		this.text = text;
		this.view = view;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,
			 			final int which) {
		// Whitespace-only input counts as blank because of the trim.
		if(!"".equals(text.getText().toString().trim())) {
			view.setText(text.getText().toString().trim());
			InputMethodManager imm = (InputMethodManager) helper.context
					.getSystemService(Context.INPUT_METHOD_SERVICE); 
			// The edit text's window token is passed, so the keyboard opened for that field is the
			// one hidden.
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
			SetAlarmActivity.isRingtonePicking = false;
			
			//输入对话框关闭
			Field field;
			try {
				field = dialog.getClass().getSuperclass()  
				        .getDeclaredField("mShowing");
				field.setAccessible(true);  
				// Setting true again clears any false left by an earlier blank confirm, so this
				// click closes the dialog.
				field.set(dialog, true);  
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, ClockDialogHelper.TAG, 
						"权限异常");
				e.printStackTrace();
			}  
		} else {
			Toast.makeText(helper.context, "标题不能为空", 
					Toast.LENGTH_SHORT).show();
			//输入对话框不关闭
			Field field;
			try {
				field = dialog.getClass().getSuperclass()  
				        .getDeclaredField("mShowing");
				field.setAccessible(true);  
				// False keeps the dialog on screen after this handler returns; DialogKeyListener
				// and the negative button later set it back to true.
				field.set(dialog, false); 
				
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, ClockDialogHelper.TAG, 
						"权限异常");
				e.printStackTrace();			
			}  
		}
		
	}
}
