/*
 * Negative-button handler for the rename dialog. It forces the dialog's private mShowing flag back
 * to true through reflection and logs any reflection failure under the menu's tag. It then
 * dismisses the dialog.
 */
package com.zalrorix.dallanex.ui.collection;

import android.content.DialogInterface;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import java.lang.reflect.Field;

//取消按钮点击事件
final class CancelClickListener implements DialogInterface.OnClickListener{
	final ShortcutMenu menu;
	
	CancelClickListener(ShortcutMenu menu){
		this.menu = menu;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		try {
			Field field = dialog.getClass().getSuperclass()
			.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使对话框可以正常关闭
			field.set(dialog,true );
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, menu.logTag, e.toString());
			e.printStackTrace();
		}

		// Reached even when reflection failed, so the dismiss is still attempted.
		dialog.dismiss();
	}
}
