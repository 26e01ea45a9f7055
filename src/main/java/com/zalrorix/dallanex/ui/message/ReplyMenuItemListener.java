/*
 * Closes the long-press menu, then calls showOptionDialog with the same fields
 * PhoneActionClickListener uses: body (field 1) and fields 8 and 9 of the row at the captured
 * position. Dismissing first means the menu is gone before the next dialog opens.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/** 长按菜单第五项的点击事件监听器：交给 ViewMessageActivity 处理该条消息 */
final class ReplyMenuItemListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;
	final int position;
	final MessageLongClickListener parent;

	ReplyMenuItemListener(MessageLongClickListener messageLongClickListener,
			CustomDialog customdialog, int i) {
		super();
		parent = messageLongClickListener;
		dialog = customdialog;
		position = i;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		ViewMessageActivity.showOptionDialog(parent.activity,
				parent.activity.addressRecords.get(position)[1], parent.activity.addressRecords.get(position)[8], parent.activity.addressRecords
						.get(position)[9]);
	}
}
