/*
 * Positive-button handler for the rename dialog, reading the new_name field from the dialog's
 * inflated view. Blank or whitespace-only input shows a failure toast and sets the dialog's
 * private mShowing flag to false, so the dismiss that follows the button click has no effect and
 * the dialog stays open. Other input is saved through ShortcutMenu.renameShortcut and confirmed
 * with a toast, and mShowing is set back to true so the dialog closes.
 */
package com.zalrorix.dallanex.ui.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import java.lang.reflect.Field;

//自定义按钮点击事件
final class RenameClickListener implements DialogInterface.OnClickListener{
	final ShortcutMenu menu;
	final View view;
	
	RenameClickListener(ShortcutMenu menu,View view){
		this.menu = menu;
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/* 获取EditText的实例对象 */
		EditText m_Edit = (EditText) view.findViewById(R.id.new_name);
		String s_Str = "";
		// 空字符串
		if (m_Edit.getText().toString().trim().equals("")) {
			
			Context context = menu.anchorView.getContext();
			Toast.makeText(context, context.getResources().getString(R.string.suxing_failure), Toast.LENGTH_SHORT).show();
			// 注意：如果输入框为空，则执行不关闭对话框的代码 使对话框不消失
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				// 将mShowing变量设为false，表示对话框已关闭
				field.set(dialog, false);
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, menu.logTag, e.toString());
				e.printStackTrace();
			}
		} else {
			s_Str = m_Edit.getText().toString();
			// That call also closes the popup menu and broadcasts a refresh, but only when the
			// menu has an anchor and a stored item.
			ShortcutMenu.renameShortcut(menu, s_Str);
			Context context = menu.anchorView.getContext();
			Toast.makeText(context, context.getResources().getString(R.string.suxing_success), Toast.LENGTH_SHORT).show();
			// 如果输入框内容正常时，则将mShowing变量设为true，使对话框可以正常关闭
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				// 设置mShowing值，欺骗android系统
				field.set(dialog, true);
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, menu.logTag, e.toString());
				e.printStackTrace();
			}
		}
	}
}
