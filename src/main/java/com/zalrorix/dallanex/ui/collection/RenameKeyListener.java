/*
 * Key handler on the rename dialog. When back, home or search is pressed, it restores the private
 * mShowing flag to true, undoing a false left by a blank confirm, so the dialog can close again.
 */
package com.zalrorix.dallanex.ui.collection;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrorix.dallanex.log.LogWriter;

import java.lang.reflect.Field;

final class RenameKeyListener implements DialogInterface.OnKeyListener{
	final ShortcutMenu menu;
	
	RenameKeyListener(ShortcutMenu menu){
		this.menu = menu;
	}
	
	/**
	 * 按返回键、Home键或搜索键时将mShowing重置为true，使对话框可以正常关闭。
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME||keyCode==KeyEvent.KEYCODE_SEARCH){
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
		}
		// Returning false leaves the key to the dialog's default handling, so back still dismisses
		// it.
		return false;
	}
}
