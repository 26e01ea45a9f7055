/*
 * Copies the body of a message (field 1 of its record) to the clipboard from the long-press menu,
 * closing the menu first and confirming with a toast.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dialog.CustomDialog;

/** 复制菜单项的点击事件监听器：将短信内容复制到剪贴板 */
final class CopyMenuItemListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;
	final int position;
	final MessageLongClickListener parent;

	CopyMenuItemListener(MessageLongClickListener messageLongClickListener,
			CustomDialog customdialog, int i) {
		super();
		parent = messageLongClickListener;
		dialog = customdialog;
		position = i;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		((ClipboardManager) parent.activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(parent.activity.addressRecords.get(position)[1]);
		Toast.makeText(parent.activity, "复制成功", Toast.LENGTH_SHORT).show();
	}
}
