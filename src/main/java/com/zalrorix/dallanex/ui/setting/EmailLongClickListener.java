package com.zalrorix.dallanex.ui.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/** 长按信息,可以弹出窗口进行复制 */

final class EmailLongClickListener implements View.OnLongClickListener {

	/**
	 * Offers a single copy item handled by EmailClipboardCopyListener. Returning true marks the long
	 * press as consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("信息选项");
		String[] items = new String[] { "复制" };
		builder.setItems(items, new EmailClipboardCopyListener(this));
		builder.show();
		return true;
	}

	EmailLongClickListener(AboutActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	final AboutActivity activity;
	final TextView textView;
}
