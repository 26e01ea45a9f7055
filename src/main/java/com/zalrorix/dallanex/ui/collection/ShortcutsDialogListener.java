package com.zalrorix.dallanex.ui.collection;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框点击的事件，点击确定后删除快捷方式
 * */
final class ShortcutsDialogListener implements android.content.DialogInterface.OnClickListener{
	
	final Context context;
	final DeleteShortcutAction owner;
	
	//构建时，传入环境
	ShortcutsDialogListener(DeleteShortcutAction deleteShortcutAction, Context context) {
		this.owner = deleteShortcutAction;
		this.context = context;
	}

	//处理点击的方法
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Removes the shortcut first, using the context given at construction, then closes the
		// owning menu. The dialog arguments are ignored.
		ShortcutMenu.deleteShortcut(context);
		//处理完毕，关闭菜单
		this.owner.menu.dismiss();
		
	}

}
