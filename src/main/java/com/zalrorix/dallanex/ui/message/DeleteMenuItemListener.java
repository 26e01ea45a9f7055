package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/** 长按菜单第一项的点击事件监听器 */
final class DeleteMenuItemListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;
	final MessageLongClickListener parent;

	DeleteMenuItemListener(MessageLongClickListener messageLongClickListener,
			CustomDialog customdialog) {
		super();
		parent = messageLongClickListener;
		dialog = customdialog;
	}

	/**
	 * Dismisses the menu first, then works from phoneArray, the record stored when the menu
	 * opened, passing its field 2 to deleteById.
	 */
	public final void onClick(View view) {
		dialog.dismiss();
		parent.activity.dataManager.deleteById(parent.activity.phoneArray[2]);

		parent.activity.selectedAddresses.clear();
		parent.activity.selectedAddresses.add(parent.activity.phoneArray[0]);
		parent.activity.tempList.clear();
		parent.activity.tempList.add(parent.activity.phoneArray[1]);

		parent.activity.selectedAddresses.clear();
		parent.activity.tempList.clear();
	}
}
