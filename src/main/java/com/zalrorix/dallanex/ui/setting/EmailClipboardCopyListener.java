/*
 * Dialog button handler that copies the current text of the owning EmailLongClickListener's
 * TextView to the system clipboard, using that listener's activity to look up the clipboard
 * service.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * 将已显示的message复制到剪贴板的监听器
 */
final class EmailClipboardCopyListener implements DialogInterface.OnClickListener {
	/** 外部类实例的引用 */
	final EmailLongClickListener owner;

	/**
	 * 构造方法
	 * @param outer 提供Activity和TextView的监听器
	 */
	EmailClipboardCopyListener(EmailLongClickListener outer) {
		this.owner = outer;
	}

	/**
	 * 复制信息到剪贴板
	 * @param dialog the dialog
	 * @param which ignored
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final ClipboardManager clipboard = (ClipboardManager) owner.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// toString drops any styling spans, so only the plain characters of the TextView are
		// copied.
		clipboard.setText(owner.textView.getText().toString());
	}
}
